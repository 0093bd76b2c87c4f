/*
 * Response carrying a list of SecurityQuestion entries besides the inherited fields.
 */
package com.evdetor.sb.farego.models.response;

import java.util.List;

public class GetSecurityQuestionsResponse extends BaseResponse {

    public List<SecurityQuestion>securityQuestions;

}
