/*
 * One secret question, with an id, a title, feedback text and a REGEX string.
 */
package com.evdetor.sb.farego.models.viewModels;

public class SecretQuestionViewModel {
    public String TITLE;
    public String FEEDBACK;
    public String ID;
    public String REGEX;

    public SecretQuestionViewModel() {

    }
}
