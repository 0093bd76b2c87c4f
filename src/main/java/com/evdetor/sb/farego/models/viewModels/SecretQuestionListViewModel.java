/*
 * Holds an array of SecretQuestionViewModel items under the field QUESTIONS.
 */
package com.evdetor.sb.farego.models.viewModels;

public class SecretQuestionListViewModel {
    public SecretQuestionViewModel[] QUESTIONS;

    public SecretQuestionListViewModel() {
    }
}
