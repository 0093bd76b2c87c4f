/*
 * Declares the account operations the app can call: sign-in and account creation, account data and
 * history, password, email and security-question changes, payment methods, product purchase,
 * top-ups, auto reload and renew, travel status and passes. Each method takes a ResponseCallback
 * that receives the outcome, and returns a Retrofit Call typed by the matching response model, so
 * a caller can hold or cancel the Call while waiting on the callback. Most methods take the
 * callback first and the request second; getPaymentMethods and deletePaymentMethod reverse that
 * order, and four methods take no request at all.
 */
package app.api;

import com.evdetor.sb.farego.models.request.AccountDataRequest;
import com.evdetor.sb.farego.models.request.AccountHistoryRequest;
import com.evdetor.sb.farego.models.request.AppVersionRequest;
import com.evdetor.sb.farego.models.request.AuthenticateRequest;
import com.evdetor.sb.farego.models.request.BuyProductRequest;
import com.evdetor.sb.farego.models.request.ChangeEmailRequest;
import com.evdetor.sb.farego.models.request.ChangePasswordRequest;
import com.evdetor.sb.farego.models.request.ChangeQuestionsV2Request;
import com.evdetor.sb.farego.models.request.CheckOutForTopUpRequest;
import com.evdetor.sb.farego.models.request.CreateAccountRequest;
import com.evdetor.sb.farego.models.request.DeletePaymentMethodRequest;
import com.evdetor.sb.farego.models.request.DisableAutoReloadRequest;
import com.evdetor.sb.farego.models.request.DisableAutoRenewRequest;
import com.evdetor.sb.farego.models.request.EnableAutoReloadRequest;
import com.evdetor.sb.farego.models.request.GetPaymentMethodURLRequest;
import com.evdetor.sb.farego.models.request.GetSeedRequest;
import com.evdetor.sb.farego.models.request.OneTimeChangePasswordRequest;
import com.evdetor.sb.farego.models.request.PaymentMethodRequest;
import com.evdetor.sb.farego.models.request.RegisterPushRequest;
import com.evdetor.sb.farego.models.request.ResetPasswordRequest;
import com.evdetor.sb.farego.models.request.SetActiveMediumRequest;
import com.evdetor.sb.farego.models.request.TopUpAmountRequest;
import com.evdetor.sb.farego.models.request.TravelStatusRequest;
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
import com.evdetor.sb.farego.models.response.GetPaymentMethodURLResponse;
import com.evdetor.sb.farego.models.response.GetPaymentMethodsResponse;
import com.evdetor.sb.farego.models.response.GetSecurityQuestionsResponse;
import com.evdetor.sb.farego.models.response.GetSeedResponse;
import com.evdetor.sb.farego.models.response.OneTimeChangePasswordResult;
import com.evdetor.sb.farego.models.response.RegisterPushResult;
import com.evdetor.sb.farego.models.response.ResetPasswordResponse;
import com.evdetor.sb.farego.models.response.SetActiveMediumResponse;
import com.evdetor.sb.farego.models.response.SiteKeyResponse;
import com.evdetor.sb.farego.models.response.TravelStatusResponse;
import com.evdetor.sb.farego.models.response.UpdateAccountResponse;
import com.evdetor.sb.farego.models.response.VariableTopUpAmountsResponse;
import com.evdetor.sb.farego.models.response.passes.MyPassesResponse;
import com.evdetor.sb.farego.models.response.purchase.PurchaseProductsResponse;

import retrofit.Call;

/**
 * The interface fixes only argument order and response types; how and on which thread the callback
 * runs is left to the implementation.
 */
public interface AccountApi {

    /**
     * Takes no request object, so the callback alone carries the SiteKeyResponse back.
     */
    Call<SiteKeyResponse> getSiteKey(ResponseCallback callback);


    /**
     * Only the callback and the request are passed; any token the reply carries has to be read
     * from the response, since nothing here returns it.
     */
    Call<AuthenticateResponse> authenticate(ResponseCallback callback, AuthenticateRequest request);


    Call<AccountCreateResponse> createAccount(ResponseCallback rcallback, CreateAccountRequest request);

    Call<AccountHistoryResponse> getAccountHistory(ResponseCallback rcallback, AccountHistoryRequest request);

    Call<AccountDataResponse> getAccountData(ResponseCallback rcallback, AccountDataRequest request);

    /**
     * The request comes before the callback here, unlike most methods, so positional calls must
     * follow this order.
     */
    Call<GetPaymentMethodsResponse> getPaymentMethods(PaymentMethodRequest request, ResponseCallback rcallback);

    /**
     * Needs no request object, only the callback.
     */
    Call<GetSecurityQuestionsResponse> getSecurityQuestions(ResponseCallback rcallback);

    Call<ResetPasswordResponse> resetPassword(ResponseCallback rcallback, ResetPasswordRequest request);

    Call<ChangeQuestionResponse> changeSecurityQuestions(ResponseCallback rcallback, ChangeQuestionsV2Request request);

    /**
     * Besides the request, takes a Boolean object rather than a primitive, so callers may pass
     * null here.
     */
    Call<BuyProductResponse> buyProduct(ResponseCallback rcallback, BuyProductRequest request, Boolean value );

    Call<ChangeEmailResponse> changeEmail(ResponseCallback rcallback, ChangeEmailRequest request);

    /**
     * Takes no request, only the callback and a Boolean object, which may be null.
     */
    Call<PurchaseProductsResponse> purchaseProducts(ResponseCallback rcallback, Boolean value);

    Call<ChangePasswordResult> changePassword(ResponseCallback rcallback, ChangePasswordRequest request);

    /**
     * Returns a Result type rather than a Response type, like changePassword and registerPush.
     */
    Call<OneTimeChangePasswordResult> oneTimeChangePassword(ResponseCallback rcallback, OneTimeChangePasswordRequest request);

    Call<RegisterPushResult> registerPush(ResponseCallback rcallback, RegisterPushRequest request);

    /**
     * Like most methods here, takes the callback first and its own request type second.
     */
    Call<SetActiveMediumResponse> setActiveMedium(ResponseCallback rcallback, SetActiveMediumRequest request);

    Call<UpdateAccountResponse> updateAccount(ResponseCallback rcallback, UpdateAccountRequest request);

    Call<AppVersionResponse> getAppVersion(ResponseCallback rcallback, AppVersionRequest request);

    /**
     * Shares its parameter types with autoReloadTopUp, including the primitive boolean, but
     * returns VariableTopUpAmountsResponse.
     */
    Call<VariableTopUpAmountsResponse> getVariableTopUpAmounts(ResponseCallback rcallback, TopUpAmountRequest request, boolean testValue);

    Call<GetPaymentMethodURLResponse> getPaymentMethodUrl(ResponseCallback rcallback, GetPaymentMethodURLRequest request);

    Call<GetSeedResponse> getSeed(ResponseCallback rcallback, GetSeedRequest request);

    /**
     * Like getPaymentMethods, takes the request before the callback, so the order must not be
     * swapped when calling.
     */
    Call<DeletePaymentMethodResponse> deletePaymentMethod(DeletePaymentMethodRequest request, ResponseCallback rcallback);

    /**
     * enableAutoReload and disableAutoReload each take their own request type and return separate
     * response types, so neither can reuse the other's request object.
     */
    Call<EnableAutoReloadResponse> enableAutoReload(ResponseCallback rcallback, EnableAutoReloadRequest request);

    Call<DisableAutoReloadResponse> disableAutoReload(ResponseCallback rcallback, DisableAutoReloadRequest request);

    /**
     * Has no enable counterpart in this interface.
     */
    Call<DisableAutoRenewResponse> disableAutoRenew(ResponseCallback rcallback, DisableAutoRenewRequest request);

    /**
     * Has the same parameter list as getVariableTopUpAmounts, so the two differ only in name and
     * response type; a TopUpAmountRequest built for one fits the other.
     */
    Call<AutoReloadTopUpResponse> autoReloadTopUp(ResponseCallback rcallback, TopUpAmountRequest request, boolean testValue);

    Call<TravelStatusResponse> getTravelStatus(ResponseCallback rcallback, TravelStatusRequest request);

    /**
     * Takes no request object, only the callback.
     */
    Call<MyPassesResponse> getMyPasses(ResponseCallback rcallback);

    /**
     * Takes its own CheckOutForTopUpRequest rather than the TopUpAmountRequest used by the other
     * top-up calls.
     */
    Call<CheckOutForTopUpResponse> checkOutForTopUp(ResponseCallback rcallback, CheckOutForTopUpRequest request);
}
