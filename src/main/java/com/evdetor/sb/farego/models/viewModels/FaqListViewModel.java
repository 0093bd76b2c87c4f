/*
 * Holds an array of FaqViewModel items under the field FAQITEMS.
 */
package com.evdetor.sb.farego.models.viewModels;

public class FaqListViewModel {
    public FaqViewModel[] FAQITEMS;

    public FaqListViewModel() {
    }
}
