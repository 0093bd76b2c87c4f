package app.ui.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import app.home.NfcTapFragment;
import app.home.TapBarcodeFragment;
import app.home.TapPagerFragment;
import app.home.VisualTapFragment;

public class PaymentPagerAdapter extends FragmentStatePagerAdapter {

    public TapBarcodeFragment barcodeFragment;
    public NfcTapFragment nfcFragment;
    public VisualTapFragment visualFragment;
    public boolean hasFirstTab;
    public TapPagerFragment tapPager;

    public PaymentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        // There are three pages with the first tab and two without it.
        return this.hasFirstTab ? 3 : 2;
    }

    @Override
    public Fragment getItem(int position) {
        // without the first tab, positions shift to the following pages
        if(hasFirstTab == false)
            position++;
        switch (position) {
            case 0:
                // Each page fragment is created once and then returned again on later calls.
                if (this.nfcFragment == null) {
                    this.nfcFragment = new NfcTapFragment();
                }
                return this.nfcFragment;
            case 1:
                return this.getBarcodeFragment();

            case 2:
                if(visualFragment == null){
                    visualFragment = new VisualTapFragment();
                }
                return visualFragment;
        }
        // Any index outside 0 to 2 returns null.
        return null;
    }

    public TapBarcodeFragment getBarcodeFragment() {
        if(this.barcodeFragment == null){
            // tapPager is read only when the fragment is first created. Set it before the first
            // request, because later changes do not reach the fragment.
            this.barcodeFragment  = TapBarcodeFragment.newInstance(this.tapPager);
        }
        return this.barcodeFragment;
    }
}
