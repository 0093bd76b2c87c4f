/*
 * Declares the gateway's HTTP endpoints as a Retrofit service. Retrofit builds the implementation
 * from these annotations, and each method returns a Call that sends nothing until it is executed
 * or enqueued. Request models are converted into the body by the converter the Retrofit instance
 * is built with, and each reply is parsed into the declared response model. Most calls put the
 * caller's credential in the Authorization header. Authentication, account creation, password
 * reset, the one-time password change, activation-email resend and site-key lookup take no header.
 * Several endpoints exist under v1, v2 and v3 paths with matching types, so callers pick the
 * version by method name.
 */
package com.evdetor.sb.farego.data;

import com.evdetor.sb.farego.models.request.AppVersionRequest;
import com.evdetor.sb.farego.models.request.AuthenticateRequest;
import com.evdetor.sb.farego.models.request.BuyProductRequest;
import com.evdetor.sb.farego.models.request.ChangeEmailRequest;
import com.evdetor.sb.farego.models.request.ChangePasswordRequest;
import com.evdetor.sb.farego.models.request.ChangeQuestionRequest;
import com.evdetor.sb.farego.models.request.ChangeQuestionsV2Request;
import com.evdetor.sb.farego.models.request.CheckOutForTopUpRequest;
import com.evdetor.sb.farego.models.request.CreateAccountRequest;
import com.evdetor.sb.farego.models.request.DeletePaymentMethodRequest;
import com.evdetor.sb.farego.models.request.DisableAutoReloadRequest;
import com.evdetor.sb.farego.models.request.DisableAutoRenewRequest;
import com.evdetor.sb.farego.models.request.EnableAutoReloadRequest;
import com.evdetor.sb.farego.models.request.EnableAutoRenewRequest;
import com.evdetor.sb.farego.models.request.OneTimeChangePasswordRequest;
import com.evdetor.sb.farego.models.request.RegisterPushRequest;
import com.evdetor.sb.farego.models.request.ResendActivationEmailRequest;
import com.evdetor.sb.farego.models.request.ResetPasswordRequest;
import com.evdetor.sb.farego.models.request.UpdateAccountRequest;
import com.evdetor.sb.farego.models.response.AccountCreateResponse;
import com.evdetor.sb.farego.models.response.AccountDataResponse;
import com.evdetor.sb.farego.models.response.AccountHistoryResponse;
import com.evdetor.sb.farego.models.response.AppVersionResponse;
import com.evdetor.sb.farego.models.response.AuthenticateResponse;
import com.evdetor.sb.farego.models.response.AutoReloadTopUpResponse;
import com.evdetor.sb.farego.models.response.BuyProductResponse;
import com.evdetor.sb.farego.models.response.ChangeEmailResponse;
import com.evdetor.sb.farego.models.response.ChangePasswordResult;
import com.evdetor.sb.farego.models.response.ChangeQuestionResponse;
import com.evdetor.sb.farego.models.response.CheckOutForTopUpResponse;
import com.evdetor.sb.farego.models.response.DeletePaymentMethodResponse;
import com.evdetor.sb.farego.models.response.DisableAutoReloadResponse;
import com.evdetor.sb.farego.models.response.DisableAutoRenewResponse;
import com.evdetor.sb.farego.models.response.EnableAutoReloadResponse;
import com.evdetor.sb.farego.models.response.EnableAutoRenewResponse;
import com.evdetor.sb.farego.models.response.GetPaymentMethodURLResponse;
import com.evdetor.sb.farego.models.response.GetPaymentMethodsResponse;
import com.evdetor.sb.farego.models.response.GetSecurityQuestionsResponse;
import com.evdetor.sb.farego.models.response.GetSeedResponse;
import com.evdetor.sb.farego.models.response.IsActiveMediumResponse;
import com.evdetor.sb.farego.models.response.OneTimeChangePasswordResult;
import com.evdetor.sb.farego.models.response.RegisterPushResult;
import com.evdetor.sb.farego.models.response.ResendActivationEmailResponse;
import com.evdetor.sb.farego.models.response.ResetPasswordResponse;
import com.evdetor.sb.farego.models.response.SetActiveMediumResponse;
import com.evdetor.sb.farego.models.response.SiteKeyResponse;
import com.evdetor.sb.farego.models.response.TravelStatusResponse;
import com.evdetor.sb.farego.models.response.UnregisterMediumResult;
import com.evdetor.sb.farego.models.response.UpdateAccountResponse;
import com.evdetor.sb.farego.models.response.VariableTopUpAmountsResponse;
import com.evdetor.sb.farego.models.response.passes.MyPassesResponse;
import com.evdetor.sb.farego.models.response.purchase.PurchaseProductsResponse;

import retrofit.Call;
import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.GET;
import retrofit.http.HTTP;
import retrofit.http.Header;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Path;
import retrofit.http.Query;

public interface MGInterface {

    /**
     * Takes no Authorization header, unlike the account calls that follow.
     */
    @POST("/gateway/v1/authenticate")
    Call<AuthenticateResponse> authenticate(@Body AuthenticateRequest request);

    @PUT("/gateway/v1/account/securityQuestion/change")
    Call<ChangeQuestionResponse> changeQuestion(@Header("Authorization") String token, @Body ChangeQuestionRequest request);

    /**
     * Same verb and path shape as changeQuestion, but under v2. The body carries three dotted-key
     * question and answer pairs, and because its class extends BaseRequest it can also carry
     * loginToken beside the header.
     */
    @PUT("/gateway/v2/account/securityQuestion/change")
    Call<ChangeQuestionResponse> changeQuestionsV2(@Header("Authorization") String token, @Body ChangeQuestionsV2Request request);

    @GET("/gateway/v1/account/status/{phoneID}")
    Call<TravelStatusResponse> getTravelStatus(@Header("Authorization") String token, @Path("phoneID") String deviceId);

    @GET("/gateway/v1/account/products")
    Call<MyPassesResponse> getMyPasses(@Header("Authorization") String token);

    @GET("/gateway/v1/account")
    Call<AccountDataResponse> getAccountData(@Header("Authorization") String token);

    /**
     * Same response type as getAccountData, read from the v3 path instead.
     */
    @GET("/gateway/v3/account")
    Call<AccountDataResponse> getAccountDataV3(@Header("Authorization") String token);

    @GET("/gateway/v1/account/history")
    Call<AccountHistoryResponse> getAccountHistory(@Header("Authorization") String token);

    /**
     * Same path as getAccountHistory plus an extra query parameter. Retrofit leaves out a query
     * parameter whose value is null, so extra = null produces exactly the getAccountHistory
     * request.
     */
    @GET("/gateway/v1/account/history")
    Call<AccountHistoryResponse> getAccountHistoryExtra(@Header("Authorization") String token, @Query("extra") String extra);

    /**
     * The phone id travels as a path segment, and no Authorization header is sent.
     */
    @POST("/gateway/v1/account/{phoneID}/create")
    Call<AccountCreateResponse> createAccount(@Body CreateAccountRequest request, @Path("phoneID") String phoneId);

    @POST("/gateway/v2/account/{phoneID}/create")
    Call<AccountCreateResponse> createAccountV2(@Body CreateAccountRequest request, @Path("phoneID") String phoneId);

    /**
     * Adds a platform query parameter, so platform "android" yields .../create?platform=android. A
     * null platform drops the parameter.
     */
    @POST("/gateway/v3/account/{phoneID}/create")
    Call<AccountCreateResponse> createAccountV3(@Body CreateAccountRequest request, @Path("phoneID") String phoneId, @Query("platform") String platform);

    /**
     * The argument order is body first, token second, which is the reverse of changeQuestion;
     * swapping them at a call site will not compile only because the types differ.
     */
    @PUT("/gateway/v1/account/password")
    Call<ChangePasswordResult> changePassword(@Body ChangePasswordRequest request, @Header("Authorization") String token);

    @GET("/gateway/v1/account/payment/methods")
    Call<GetPaymentMethodsResponse> getPaymentMethods(@Header("Authorization") String token);

    @GET("/gateway/v2/account/payment/methods")
    Call<GetPaymentMethodsResponse> getPaymentMethodsV2(@Header("Authorization") String token);

    /**
     * The Boolean becomes a path segment in its string form, so true requests
     * /gateway/v1/payment/method/true.
     */
    @GET("/gateway/v1/payment/method/{oneTime}")
    Call<GetPaymentMethodURLResponse> getPaymentMethodUrl(@Path("oneTime") Boolean oneTimeUse, @Header("Authorization") String token);

    /**
     * getTopUps and getVariableTopUps send the identical request to /gateway/v1/topups. They
     * differ only in the model the reply is parsed into, so the payload must fit whichever type
     * the caller picks. A null autoreload drops the query parameter.
     */
    @GET("/gateway/v1/topups")
    Call<AutoReloadTopUpResponse> getTopUps(@Query("autoreload") Boolean autoreload, @Header("Authorization") String token);

    @GET("/gateway/v1/topups")
    Call<VariableTopUpAmountsResponse> getVariableTopUps(@Query("autoreload") Boolean autoreload, @Header("Authorization") String token);

    @GET("/gateway/v1/account/medium/active/{phoneID}")
    Call<IsActiveMediumResponse> isActiveMedium(@Path("phoneID") String phoneId, @Header("Authorization") String token);

    /**
     * The body is a bare String, not a request model, so its wire form is set by the converter.
     * With Gson it is written as a quoted JSON string.
     */
    @POST("/gateway/v1/account/medium/active/{phoneID}")
    Call<SetActiveMediumResponse> setActiveMedium(@Body String registrationId, @Path("phoneID") String phoneId, @Header("Authorization") String token);

    /**
     * Called without a header; only the platform query parameter selects the key.
     */
    @GET("/gateway/v1/sitekey")
    Call<SiteKeyResponse> getSiteKey(@Query("platform") String platform);

    @PUT("/gateway/v1/account/resendChangeEmail")
    Call<ChangeEmailResponse> resendChangeEmail(@Body ChangeEmailRequest request, @Header("Authorization") String token);

    /**
     * The trailing slash is part of the path as sent, so this PUT targets /gateway/v1/account/
     * while getAccountData reads /gateway/v1/account.
     */
    @PUT("/gateway/v1/account/")
    Call<UpdateAccountResponse> updateAccount(@Body UpdateAccountRequest request, @Header("Authorization") String token);

    @PUT("/gateway/v2/account/")
    Call<UpdateAccountResponse> updateAccountV2(@Body UpdateAccountRequest request, @Header("Authorization") String token);

    /**
     * The phone id can be sent twice: as the {phoneId} segment and, when RegisterPushRequest's
     * constructor is used, in its phoneId field.
     */
    @POST("/gateway/v1/push/{phoneId}/register")
    Call<RegisterPushResult> registerPush(@Body RegisterPushRequest push, @Path("phoneId") String phoneId, @Header("Authorization") String authHeader);

    @POST("/gateway/v1/app/version")
    Call<AppVersionResponse> supportedAppVersions(@Body AppVersionRequest request, @Header("Authorization") String token);

    /**
     * Path parameters bind by annotation name, so listing phoneId before email has no effect on
     * the URL, which puts the email first.
     */
    @DELETE("/gateway/v1/account/{emailaddress}/medium/{phoneID}")
    Call<UnregisterMediumResult> unregisterMedium(@Path("phoneID") String phoneId, @Path("emailaddress") String email, @Header("Authorization") String token);

    @POST("/gateway/v1/account/password/reset")
    Call<ResetPasswordResponse> resetPassword(@Body ResetPasswordRequest request);

    /**
     * No Authorization header; the account is named by the username inside
     * OneTimeChangePasswordRequest.
     */
    @PUT("/gateway/v1/account/onetime/password")
    Call<OneTimeChangePasswordResult> mandatoryChangePassword(@Body OneTimeChangePasswordRequest request);

    /**
     * No header; the username in the body picks the account.
     */
    @PUT("/gateway/v1/account/resendActivationEmail")
    Call<ResendActivationEmailResponse> resendActivationEmail(@Body ResendActivationEmailRequest request);

    @GET("/gateway/v1/security/questions")
    Call<GetSecurityQuestionsResponse> getSecurityQuestions(@Query("locale") String locale, @Header("Authorization") String authHeader);

    /**
     * The four auto-renew and auto-reload toggles are all POSTs that take the token header first
     * and a body second.
     */
    @POST("/gateway/v1/account/enableAutoRenew")
    Call<EnableAutoRenewResponse> enableAutoRenew(@Header("Authorization") String token, @Body EnableAutoRenewRequest request);

    @POST("/gateway/v1/account/disableAutoRenew")
    Call<DisableAutoRenewResponse> disableAutoRenew(@Header("Authorization") String token, @Body DisableAutoRenewRequest request);

    @POST("/gateway/v1/account/disableAutoReload")
    Call<DisableAutoReloadResponse> disableAutoReload(@Header("Authorization") String token, @Body DisableAutoReloadRequest request);

    @POST("/gateway/v1/account/enableAutoReload")
    Call<EnableAutoReloadResponse> enableAutoReload(@Header("Authorization") String token, @Body EnableAutoReloadRequest request);

    @POST("/gateway/v1/topups/checkout")
    Call<CheckOutForTopUpResponse> checkoutForTopUp(@Header("Authorization") String token, @Body CheckOutForTopUpRequest request);

    /**
     * Both segments are inserted as given, so the stamp's format is whatever the caller builds.
     */
    @GET("/gateway/v1/account/getseed/{phoneID}/{stamp}")
    Call<GetSeedResponse> getSeed(@Path("phoneID") String phoneId, @Path("stamp") String stamp, @Header("Authorization") String token);

    /**
     * autorenew is a query parameter, not a body field, so the product listing is switched by the
     * flag alone.
     */
    @GET("/gateway/v1/products")
    Call<PurchaseProductsResponse> getPurchaseProducts(@Header("Authorization") String token, @Query("autorenew") Boolean autoRenew);

    /**
     * The same BuyProductRequest body serves both modes; only the autorenew query parameter tells
     * them apart.
     */
    @POST("/gateway/v1/products/buy")
    Call<BuyProductResponse> buyProduct(@Header("Authorization") String token, @Body BuyProductRequest request, @Query("autorenew") Boolean autoRenew);

    @HTTP(method = "DELETE", path = "/gateway/v1/account/payment/method", hasBody = true)
    Call<DeletePaymentMethodResponse> deletePaymentMethod(@Header("Authorization") String token, @Body DeletePaymentMethodRequest request);
}
