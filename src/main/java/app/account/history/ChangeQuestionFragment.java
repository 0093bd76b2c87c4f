/*
 * Lets a signed-in user replace their three security questions and answers. onCreate asks the API
 * for the question list and copies any questions saved in local account data. When the list
 * arrives, onSuccess fills one shared dropdown adapter and, if three saved questions exist,
 * preselects them. The save button and onResult both run submitChange, which validates the form,
 * maps each chosen text back to a question id and sends a change request. Replies come back
 * through onSuccess and onError; an error that needs a login starts a step-up whose result returns
 * through onResult and resends the form.
 */
package app.account.history;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;

import com.evdetor.sb.farego.activities.MyAccountActivity;
import com.evdetor.sb.farego.models.request.ChangeQuestionsV2Request;
import com.evdetor.sb.farego.models.response.BaseResponse;
import com.evdetor.sb.farego.models.response.ChangeQuestionResponse;
import com.evdetor.sb.farego.models.response.GetSecurityQuestionsResponse;
import com.evdetor.sb.farego.models.response.SecurityQuestion;
import com.evdetor.sb.farego.models.response.meta.ServerExceptionInfo;
import com.google.android.material.textfield.TextInputLayout;
import com.sb.nfta.prod.R;

import java.util.ArrayList;
import java.util.List;

import app.api.ResponseCallback;
import app.auth.recovery.ResultHandler;
import app.ui.base.BaseFragment;
import app.prefs.LocalSettings;
import app.ui.util.TextInputUtils;

/**
 * Acts as the listener for clicks, step-up results and API callbacks, so every asynchronous reply
 * for this screen lands in the methods below.
 */
public class ChangeQuestionFragment extends BaseFragment implements View.OnClickListener, ResultHandler, ResponseCallback {

    public TextInputLayout firstQuestionLayout;
    public TextInputLayout secondQuestionLayout;
    public TextInputLayout thirdQuestionLayout;
    public AutoCompleteTextView firstQuestionText;
    public AutoCompleteTextView secondQuestionText;
    public AutoCompleteTextView thirdQuestionText;
    public EditText answerEdit1;
    public EditText answerEdit2;
    public EditText answerEdit3;
    public Button saveButton;
    public ArrayAdapter questionAdapter;
    /**
     * Holds the server's questions. It starts empty, so id lookups return "" until the list
     * arrives, and onSuccess swaps in the response's list.
     */
    public List<SecurityQuestion> securityQuestions = new ArrayList<>();
    /**
     * Questions already stored for the account, used only to preselect the three dropdowns; they
     * take effect only when there are at least three entries.
     */
    public ArrayList<SecurityQuestion> savedQuestions = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Issued once per fragment instance rather than once per view; the reply is handled in
        // onSuccess.
        getApiService().getSecurityQuestions(this);
        ArrayList<SecurityQuestion> questions = LocalSettings.getInstance().getAccountData(getActivity()).securityQuestions;
        // Account data may carry no question list; null leaves savedQuestions empty, so nothing is
        // preselected.
        if(questions != null) {
            savedQuestions.addAll(questions);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_change_question, container, false);

        saveButton = rootView.findViewById(R.id.change_question_save_button);
        rootView.findViewById(R.id.change_question_save_button).setOnClickListener(this);
        // Starts empty; onSuccess adds the loaded questions and attaches this one adapter to all
        // three dropdowns.
        questionAdapter  = new ArrayAdapter(rootView.getContext(), R.layout.dropdown_list_item);
        answerEdit1 =   rootView.findViewById(R.id.change_question_answer_edit_1);
        answerEdit2 =   rootView.findViewById(R.id.change_question_answer_edit_2);
        answerEdit3 =   rootView.findViewById(R.id.change_question_answer_edit_3);
        firstQuestionLayout = rootView.findViewById(R.id.firstQuestion);
        secondQuestionLayout = rootView.findViewById(R.id.secondQuestion);
        thirdQuestionLayout = rootView.findViewById(R.id.thirdQuestion);
        firstQuestionText =  rootView.findViewById(R.id.firstQuestionText);
        secondQuestionText = rootView.findViewById(R.id.secondQuestionText);
        thirdQuestionText = rootView.findViewById(R.id.thirdQuestionText);
        firstQuestionLayout.setHintEnabled(false);
        secondQuestionLayout.setHintEnabled(false);
        thirdQuestionLayout.setHintEnabled(false);
        rootView.findViewById(R.id.back_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the session dialog before leaving, then pops this fragment off the back
                // stack.
                showSessionDialog();
                getFragmentManager().popBackStack();
            }
        });

        return  rootView;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.change_question_save_button) {
            // Disabled before validation; submitChange turns it back on at its end, whether or not
            // a request was sent.
            saveButton.setEnabled(false);
            submitChange();
        }
    }

    @Override
    public void onResult(boolean proceedAction, View targetView, BaseResponse response, int resultCode) {
        // Called after a step-up login; only a positive result resends the current form values.
        if (proceedAction) {
            submitChange();
        }
    }

    public final void submitChange() {
        // Stays false unless every check passes, and the distinct-question check below can still
        // reset it.
        boolean valid = false;

        // Each answer needs at least three characters, e.g. "ab" fails and "abc" passes.
        if(answerEdit1.getText().length() < 3 ||
                answerEdit2.getText().length() < 3 ||
                answerEdit3.getText().length() < 3) {
            showToast(getString(R.string.register_secret_answer_is_too_short));
        }
        else if(TextInputUtils.isEmpty(firstQuestionLayout) ||
                TextInputUtils.isEmpty(secondQuestionLayout) ||
                TextInputUtils.isEmpty(thirdQuestionLayout) ||
                getSelectedQuestionId(firstQuestionText).isEmpty() ||
                getSelectedQuestionId(secondQuestionText).isEmpty() ||
                getSelectedQuestionId(thirdQuestionText).isEmpty()) {
            // Reached when a layout is blank or a dropdown's text matches none of the loaded
            // questions, e.g. text typed by hand that differs from every question.
            showToast(getString(R.string.register_secret_question_may_not_be_empty));
        }
        else {
            valid = true;
        }

        // Compares the three selections pairwise as text. Any equal pair blocks submission even
        // when the earlier checks passed.
        if(TextInputUtils.textEquals(secondQuestionLayout,TextInputUtils.getText(firstQuestionLayout))
                || TextInputUtils.textEquals(thirdQuestionLayout,TextInputUtils.getText(firstQuestionLayout))
                || TextInputUtils.textEquals(thirdQuestionLayout,TextInputUtils.getText(secondQuestionLayout))
        ) {
            showToast(getString(R.string.change_question_please_select_different_questions));
            valid = false;
        }

        if (valid) {
            // Ids come from matching the dropdown text again, so they reflect what is shown at
            // submit time.
            ChangeQuestionsV2Request request = new ChangeQuestionsV2Request();
            request.securityQuestionId1 = getSelectedQuestionId(firstQuestionText);
            request.securityQuestionId2 = getSelectedQuestionId(secondQuestionText);
            request.securityQuestionId3 = getSelectedQuestionId(thirdQuestionText);
            request.securityAnswerText1 = answerEdit1.getText().toString();
            request.securityAnswerText2 = answerEdit2.getText().toString();
            request.securityAnswerText3 = answerEdit3.getText().toString();
            getApiService().changeSecurityQuestions(this,request);
        }
        // Runs on every path, so a failed validation leaves the button usable for another try.
        saveButton.setEnabled(true);
    }

    /**
     * Returns the id of the first loaded question whose text matches exactly, or "" if none match.
     * Before the questions response, securityQuestions is empty and nothing matches.
     */
    public final String getSelectedQuestionId(AutoCompleteTextView questionTextview) {
        String matchingQuestionId = "";
        for (SecurityQuestion question : securityQuestions) {
            if(question.text.equals(questionTextview.getText().toString())) {
                matchingQuestionId = question.id;
                break;
            }
        }
        return matchingQuestionId;
    }

    @Override
    public <T extends BaseResponse> void onSuccess(T response) {
        // Replies that arrive after the fragment has detached are dropped.
        if (getActivity() == null) {
            return;
        }
        hideProgressDialogDelayed();
        if (response instanceof GetSecurityQuestionsResponse) {
            // Replacing the list makes getSelectedQuestionId match against the loaded questions
            // from now on.
            securityQuestions = ((GetSecurityQuestionsResponse) response).securityQuestions;
            questionAdapter.addAll(securityQuestions);
            firstQuestionText.setAdapter(questionAdapter);
            secondQuestionText.setAdapter(questionAdapter);
            thirdQuestionText.setAdapter(questionAdapter);
            // Preselection needs three saved entries; with fewer, the dropdowns stay blank.
            if(savedQuestions.size() >= 3) {
                // Treats each saved id as a one-based position in the loaded list, e.g. saved id
                // "2" selects securityQuestions.get(1). Passing false sets the text without
                // filtering the dropdown.
                firstQuestionText.setText(securityQuestions.get(Integer.parseInt(savedQuestions.get(0).id) - 1).toString(),false);
                secondQuestionText.setText(securityQuestions.get(Integer.parseInt(savedQuestions.get(1).id) - 1).toString(),false);
                thirdQuestionText.setText(securityQuestions.get(Integer.parseInt(savedQuestions.get(2).id) - 1).toString(),false);
            }
        }
        // Confirms the change, re-enables save and hands control back to the activity, which swaps
        // this screen out.
        if (response instanceof ChangeQuestionResponse) {
            showToast(getString(R.string.change_question_success));
            showSessionDialog();
            saveButton.setEnabled(true);
            ((MyAccountActivity) getActivity()).replaceFragment(0);
        }
    }

    @Override
    public void onResponse(BaseResponse response) {
    }

    @Override
    public void onError(ServerExceptionInfo exception) {
        hideProgressDialogDelayed();

        // When the session needs a new login, the activity runs a step-up with this fragment as
        // the result handler, so onResult can resend the form afterwards.
        if (exception.needsToLogin()) {
            ((MyAccountActivity) getActivity()).requestStepUp(this, null, exception.expectedResponse, 0);
        } else {
            // A message supplied by the server is shown as is; otherwise the generic server error
            // display is used.
            if (exception.response.message != null) {
                showToast(exception.response.message);
            } else {
                showServerError(exception);
            }
        }
    }
}
