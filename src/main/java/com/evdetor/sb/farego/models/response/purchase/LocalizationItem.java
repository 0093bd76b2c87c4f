/*
 * One localized text for a purchasable product, keyed by a language and by a text type that says
 * which text it is.
 */
package com.evdetor.sb.farego.models.response.purchase;

public class LocalizationItem {
    public String language;
    public String text;
    public String textType;

    public LocalizationItem() {

    }

    public String getLanguage() {
        return this.language;
    }

    public String getText() {
        return this.text;
    }

    public String getTextType() {
        return this.textType;
    }
}
