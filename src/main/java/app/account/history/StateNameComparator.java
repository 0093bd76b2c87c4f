/*
 * Raw comparator that casts both arguments to StateViewModel and orders them by STATENAME with
 * String.compareTo, which is case-sensitive.
 */
package app.account.history;

import com.evdetor.sb.farego.models.viewModels.StateViewModel;

import java.util.Comparator;

public class StateNameComparator implements Comparator
{
	public StateNameComparator(StateLookupFragment fragment)
	{
	}

	@Override
	public int compare(Object o1, Object o2){
		StateViewModel obj1 = (StateViewModel) o1;
		StateViewModel obj2 = (StateViewModel) o2;

		return obj1.STATENAME.compareTo(obj2.STATENAME);
	}
}
