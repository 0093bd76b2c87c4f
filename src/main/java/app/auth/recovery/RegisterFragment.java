/*
 * Collects an email, a password typed twice and three security question-and-answer pairs, checks
 * them in validate, and passes them as string arguments to a CreateAccountFragment opened in the
 * onboarding container. Questions are requested in onCreate, and the onSuccess reply fills one
 * adapter shared by the three dropdowns; findQuestionId turns each chosen text back into a
 * question id. PasswordStrengthWatcher reports strength while the password is typed. The keyboard
 * callbacks hide the bottom layout and zero the scroll view's bottom margin, then restore both,
 * and onResume shows a reduced-fare notice once per instance.
 */
package app.auth.recovery;

import android.app.Dialog;
import android.os.Bundle;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.api.ResponseCallback;
import app.ui.adapters.ItemClickListener;
import app.ui.base.BaseFragment;
import app.ui.base.KeyboardVisibilityListener;
import c.c.a.a.dialog.MessageDialog;
import app.ui.util.TextInputUtils;
import app.util.AuthUtils;

import com.evdetor.sb.farego.models.response.BaseResponse;
import com.evdetor.sb.farego.models.response.GetSecurityQuestionsResponse;
import com.evdetor.sb.farego.models.response.SecurityQuestion;
import com.evdetor.sb.farego.models.response.meta.ServerExceptionInfo;
import com.evdetor.sb.farego.models.viewModels.CreateAccount;
import com.google.android.material.textfield.TextInputLayout;
import com.sb.nfta.prod.R;

import java.util.ArrayList;
import java.util.List;

public class RegisterFragment extends BaseFragment implements View.OnClickListener, ItemClickListener, ResponseCallback {

    /**
     * Starts empty so findQuestionId can run before the questions arrive. Until then it returns ""
     * for every field, which validate treats as an unanswered question. onSuccess replaces the
     * list with the server's.
     */
    public List<SecurityQuestion> securityQuestions = new ArrayList<>();

    /**
     * Copy of the scroll view's layout params, taken at the first keyboard show before the bottom
     * margin is zeroed. It is null until then, and onKeyboardHidden restores from it.
     */
    public FrameLayout.LayoutParams scrollViewParams;

    public EditText emailEdit;

    public EditText passwordEdit;

    public EditText passwordRepeatEdit;

    public EditText secretAnswerEdit;

    public EditText secretAnswerEdit2;

    public EditText secretAnswerEdit3;

    public TextInputLayout firstQuestionLayout;

    public AutoCompleteTextView firstQuestionText;

    public TextInputLayout secondQuestionLayout;

    public AutoCompleteTextView secondQuestionText;

    public TextInputLayout thirdQuestionLayout;

    public AutoCompleteTextView thirdQuestionText;

    /**
     * One adapter backs all three question dropdowns. It is created empty in onCreateView and
     * filled in onSuccess.
     */
    public ArrayAdapter questionAdapter;

    /**
     * Per-instance flag so the notice in onResume appears on the first resume only.
     */
    public Boolean reducedFareWarningShown = false;
    /**
     * Created on the first register click that passes validation, then reused on later clicks.
     */
    public CreateAccountFragment confirmFragment = null;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.register_register_button:
                // validate already shows its own message on failure, so nothing is built unless
                // every check passed.
                if (validate()) {
                    CreateAccount createAccount = new CreateAccount();
                    createAccount.userName = emailEdit.getText().toString();
                    createAccount.password = passwordEdit.getText().toString();
                    // Each question is stored as the id of the matching loaded question, not as
                    // its visible text.
                    createAccount.secretQuestion1 = findQuestionId(firstQuestionText);
                    createAccount.secretAnswer1 = secretAnswerEdit.getText().toString();
                    createAccount.secretQuestion2 = findQuestionId(secondQuestionText);
                    createAccount.secretAnswer2 = secretAnswerEdit2.getText().toString();
                    createAccount.secretQuestion3 = findQuestionId(thirdQuestionText);
                    createAccount.secretAnswer3 = secretAnswerEdit3.getText().toString();

                    // Both branches put the same eight keys. The reused fragment gets a fresh
                    // bundle, so it always carries the values from the current click.
                    if(confirmFragment == null) {
                        confirmFragment = new CreateAccountFragment();

                        Bundle bundle = new Bundle();

                        bundle.putString("ARG_USER_NAME", createAccount.userName);
                        bundle.putString("ARG_WACHTWOORD", createAccount.password);
                        bundle.putString("ARG_SECRET_QUESTION_1", createAccount.secretQuestion1);
                        bundle.putString("ARG_SECRET_QUESTION_2", createAccount.secretQuestion2);
                        bundle.putString("ARG_SECRET_QUESTION_3", createAccount.secretQuestion3);
                        bundle.putString("ARG_SECRET_ANSWER_1", createAccount.secretAnswer1);
                        bundle.putString("ARG_SECRET_ANSWER_2", createAccount.secretAnswer2);
                        bundle.putString("ARG_SECRET_ANSWER_3", createAccount.secretAnswer3);

                        confirmFragment.setArguments(bundle);
                    }
                    else {
                        Bundle bundle = new Bundle();

                        bundle.putString("ARG_USER_NAME", createAccount.userName);
                        bundle.putString("ARG_WACHTWOORD", createAccount.password);
                        bundle.putString("ARG_SECRET_QUESTION_1", createAccount.secretQuestion1);
                        bundle.putString("ARG_SECRET_ANSWER_1", createAccount.secretAnswer1);
                        bundle.putString("ARG_SECRET_QUESTION_2", createAccount.secretQuestion2);
                        bundle.putString("ARG_SECRET_ANSWER_2", createAccount.secretAnswer2);
                        bundle.putString("ARG_SECRET_QUESTION_3", createAccount.secretQuestion3);
                        bundle.putString("ARG_SECRET_ANSWER_3", createAccount.secretAnswer3);

                        confirmFragment.setArguments(bundle);
                    }

                    getHostActivity().getNavigator().addFragment(R.id.onboarding_fragment_container, confirmFragment, true);
                }
                break;
            case R.id.register_login_text:
                // A new LogonFragment is created on every click.
                LogonFragment signInFragment = new LogonFragment();
                getHostActivity().getNavigator().addFragment(R.id.onboarding_fragment_container, signInFragment, true);
                break;
        }
    }

    /**
     * Scans the loaded questions in a line for one whose text equals the field's text exactly,
     * case and spacing included, and returns its id. It returns "" when nothing matches, for
     * example when the text was typed freely or the list has not loaded yet.
     */
    public final String findQuestionId(AutoCompleteTextView text){
        String value = text.getText().toString();

        for (SecurityQuestion question : securityQuestions){
            if (question.text.equals(value))
                return question.id;
        }

        return "";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_register, container, false);

        // Created without items; onSuccess adds the questions once the API reply arrives.
        questionAdapter = new ArrayAdapter(rootView.getContext(),
                R.layout.dropdown_list_item);

        emailEdit = rootView.findViewById(R.id.register_email_edit);
        passwordEdit = rootView.findViewById(R.id.register_password_edit);
        passwordRepeatEdit = rootView.findViewById(R.id.register_password_repeat_edit);
        secretAnswerEdit = rootView.findViewById(R.id.register_secret_answer_edit);
        secretAnswerEdit2 = rootView.findViewById(R.id.register_secret_answer_edit_2);
        secretAnswerEdit3 = rootView.findViewById(R.id.register_secret_answer_edit_3);
        firstQuestionLayout = rootView.findViewById(R.id.firstQuestion);
        secondQuestionLayout = rootView.findViewById(R.id.secondQuestion);
        thirdQuestionLayout = rootView.findViewById(R.id.thirdQuestion);
        firstQuestionText = rootView.findViewById(R.id.firstQuestionText);
        secondQuestionText = rootView.findViewById(R.id.secondQuestionText);
        thirdQuestionText = rootView.findViewById(R.id.thirdQuestionText);

        firstQuestionLayout.setHintEnabled(false);
        secondQuestionLayout.setHintEnabled(false);
        thirdQuestionLayout.setHintEnabled(false);

        rootView.findViewById(R.id.back_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back finishes the whole host activity instead of only popping this fragment.
                getHostActivity().finish();
            }
        });

        rootView.findViewById(R.id.register_register_button).setOnClickListener(this);

        // This is the same view as passwordEdit (same id), so strength is reported on every change
        // to the password.
        TextView passwordText = rootView.findViewById(R.id.register_password_edit);
        passwordText.addTextChangedListener(new PasswordStrengthWatcher(this));

        rootView.findViewById(R.id.register_login_text).setOnClickListener(this);

        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardVisibilityListener(this, rootView));

        return rootView;
    }

    /**
     * Checks run in a fixed order and stop at the first failure, so each call shows at most one
     * message: email pattern, password strength, then repeat match. The answer, question-choice
     * and question-uniqueness checks run only if those first three passed.
     */
    private boolean validate() {
        boolean isValid = true;   // set to false when we find an issue

        String email = emailEdit.getText().toString();

        // validate e-mail address
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            AuthUtils.showErrorMessage(getActivity(), getActivity().getString(R.string.register_invalid_email_address));
            isValid = false;
        } else {
            // validate password
            String password = passwordEdit.getText().toString();
            if (!AuthUtils.isPasswordStrong(password)) {
                Dialog dialog = new MessageDialog(getActivity(),  getActivity().getString(R.string.register_invalid_password), getActivity().getString(R.string.alert_title_notification), "toWeakPasswordInformation", false, null);
                // show can throw BadTokenException when the activity's window is no longer valid.
                // It is caught so validate still returns false instead of crashing.
                try {
                    dialog.show();
                } catch (WindowManager.BadTokenException e) {
                }

                isValid = false;
            } else {
                String passwordRepeatedly = passwordRepeatEdit.getText().toString();

                if (! password.equals(passwordRepeatedly)) {
                    AuthUtils.showErrorMessage(getActivity(), getActivity().getString(R.string.register_password_do_not_match));
                    isValid = false;
                }
            }
        }

        // Reached with isValid true only when the email and both passwords passed. Each answer
        // needs at least 3 characters: answers of 4, 2 and 5 characters fail on the second one and
        // show the too-short toast.
        if (isValid)
        {
            // validate secure answer length
            if(secretAnswerEdit.getText().length() < 3
                    || secretAnswerEdit2.getText().length() < 3
                    || secretAnswerEdit3.getText().length() < 3){
                showToast(getString(R.string.register_security_answer_is_too_short));
                isValid = false;
            }
            // validate secret questions - check non empty and unique
            else if(TextInputUtils.isEmpty(firstQuestionLayout)
                    || TextInputUtils.isEmpty(secondQuestionLayout)
                    || TextInputUtils.isEmpty(thirdQuestionLayout)
                    || findQuestionId(firstQuestionText).isEmpty()
                    || findQuestionId(secondQuestionText).isEmpty()
                    || findQuestionId(thirdQuestionText).isEmpty()){
                // This message also covers text that matches no loaded question, because
                // findQuestionId then returns "".
                showToast(getString(R.string.register_secret_question_may_not_be_empty));
                isValid = false;
            }
            else if (TextInputUtils.textEquals(secondQuestionLayout, TextInputUtils.getText(firstQuestionLayout))
                            || TextInputUtils.textEquals(thirdQuestionLayout, TextInputUtils.getText(firstQuestionLayout))
                            || TextInputUtils.textEquals(thirdQuestionLayout, TextInputUtils.getText(secondQuestionLayout))) {
                // The three pairs 1-2, 1-3 and 2-3 are compared; any equal pair fails.
                showToast(getString(R.string.register_secret_question_may_not_the_same));
                isValid = false;
            }
        }
        return isValid;
    }

    @Override
    public void onItemClick(View view, int position, int viewType) {

    }

    @Override
    public <T extends BaseResponse> void onSuccess(T response) {
        // Only the security-question reply is handled; any other response type is ignored.
        if (response instanceof GetSecurityQuestionsResponse) {
            this.securityQuestions = ((GetSecurityQuestionsResponse) response).securityQuestions;
            // addAll appends to the adapter. The adapter and the three fields are created in
            // onCreateView, so this needs the view to exist when the reply arrives.
            questionAdapter.addAll(securityQuestions);

            // Because one adapter serves all three dropdowns, each of them offers every question.
            this.firstQuestionText.setAdapter(questionAdapter);
            this.secondQuestionText.setAdapter(questionAdapter);
            this.thirdQuestionText.setAdapter(questionAdapter);
        }
    }

    @Override
    public void onKeyboardHidden() {
        if (getActivity() == null || getView() == null) { // fragment not added to Activity or view  not added yet
            return;
        }

        // Unlike onKeyboardShown, this method still restores the params when there is no bottom
        // layout.
        View bottomLayout = getBottomLayout();
        if (bottomLayout != null) {
            bottomLayout.setVisibility(View.VISIBLE);   // show the bottom layout again
        }

        ScrollView svContainer = getView().findViewById(R.id.register_scrollview);

        // set back scroll view to margin priorly set
        if (scrollViewParams != null) {
            // Puts back the copy saved before the margin was zeroed. If the keyboard was never
            // shown, scrollViewParams is null and nothing changes.
            svContainer.setLayoutParams(scrollViewParams);
        }
    }

    @Override
    public void onKeyboardShown() {
        if (getActivity() == null || getView() == null) { // fragment not added to Activity or view  not added yet
            return;
        }

        View bottomLayout = getBottomLayout();
        // Without the bottom layout, the method stops before it touches the scroll view, so the
        // margin is left as it is.
        if (bottomLayout == null) {
            return;
        }

        bottomLayout.setVisibility(View.GONE);  // hide the bottom layout while the keyboard is shown

        ScrollView svContainer = getView().findViewById(R.id.register_scrollview);

        // remember the scroll view's layout params to restore them later
        if (scrollViewParams == null) {
            // This is a copy, not a reference: the next lines change the live params object, and a
            // reference would then hold bottomMargin 0 as well. It is saved only on the first
            // show, so later shows don't overwrite the original margin.
            scrollViewParams = new FrameLayout.LayoutParams((FrameLayout.LayoutParams) svContainer.getLayoutParams());
        }

        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) svContainer.getLayoutParams();
        layoutParams.bottomMargin = 0;
        // Setting the params again makes the view lay out with the changed margin.
        svContainer.setLayoutParams(layoutParams);

    }

    public final View getBottomLayout() {
        // Null when the fragment has no view yet, or no longer has one; callers check for this.
        return getView() == null ? null : getView().findViewById(R.id.register_layout_bottom);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Requested as soon as the fragment is created. The reply returns to this fragment through
        // onSuccess or onError.
        getApiService().getSecurityQuestions(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The Boolean is unboxed for this comparison. Once set to true it stays true for this
        // instance, so later resumes skip the dialog.
        if (reducedFareWarningShown == false) {
            // No title and an empty click handler: the dialog only informs the user.
            new MessageDialog(getActivity(), getString(R.string.register_reduced_fare_warning), null, "registerReducedFareWarning", false, (index, text) -> {

            }).show();

            reducedFareWarningShown = true;
        }
    }

    @Override
    public void onError(ServerExceptionInfo serverExceptionInfo) {
        // Errors from the security-question request are shown here as they arrive.
        showServerError(serverExceptionInfo);
    }
}
