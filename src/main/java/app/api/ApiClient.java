/*
 * Wraps each account, payment, pass and fare endpoint of the MGInterface service in a method that
 * builds the Retrofit call, pairs it with a RetrofitCallback holding this client, an empty
 * instance of the expected response type and the caller's ResponseCallback, enqueues it for
 * asynchronous delivery, and returns the call so the caller can cancel it. Most endpoints are
 * authorised with the login token that LocalSettings returns for the context stored by
 * getInstance; a few take the token from the request or send none. handleErrorResponse turns a
 * failed result into one onError call, and processResponse saves a returned login token before
 * onSuccess.
 */
package app.api;

import android.content.Context;

import app.prefs.DateUtils;
import app.prefs.LocalSettings;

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
import com.evdetor.sb.farego.models.response.BaseResponse;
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
import com.evdetor.sb.farego.models.response.meta.FieldValidation;
import com.evdetor.sb.farego.models.response.meta.ServerExceptionInfo;
import com.evdetor.sb.farego.models.response.passes.MyPassesResponse;
import com.evdetor.sb.farego.models.response.purchase.PurchaseProductsResponse;

import retrofit.Call;
import retrofit.Response;

public class ApiClient extends ServiceBase implements AccountApi {
  /**
   * Context handed to LocalSettings on every token lookup, load and save; getInstance sets it
   * once, from its first caller.
   */
  public Context context;
  /**
   * The single shared client, null until the first getInstance call creates it.
   */
  public static ApiClient instance = null;

  /**
   * Builds the error info for a failed call and passes it to the callback.
   * The error code is -1 when there was no response at all and -2 when the response had no body.
   */
  public static void handleErrorResponse(ApiClient apiClient, Response response, BaseResponse responseBody,
                                         ResponseCallback responseCallback, BaseResponse expectedResponse) {
    // A new ServerExceptionInfo is built for each failure and carries the blank response object
    // given for the call, so the error keeps the expected response type.
    ServerExceptionInfo info = new ServerExceptionInfo();
    info.expectedResponse = expectedResponse;
    // A parsed error body is passed on whole, keeping its own code and validations.
    if (responseBody != null) {
      FieldValidation[] validations = responseBody.validations;
      if (validations != null && validations.length > 0) {
        for (FieldValidation validation : validations) {
          String message = validation.message;
        }
      }
      info.response = responseBody;
    } else {
      // Without a body a placeholder BaseResponse is created and only its code is set, so
      // info.response is never null when onError runs.
      info.response = new BaseResponse();
      info.response.code = String.valueOf(response == null ? -1 : -2);
    }
    // The raw HTTP response text is filled in only when a response exists; with a null response it
    // is left unset.
    if (response != null) {
      info.raw = response.raw().toString();
    }
    // The callback is told exactly once per handled failure, on the thread that called this
    // method.
    responseCallback.onError(info);
  }

  /**
   * Stores the answer's login token as the current one, as StubApiService.deliverResponse does,
   * then hands the answer to the caller.
   */
  public void processResponse(Response response, BaseResponse body, ResponseCallback responseCallback) {
    // Load, assign and save run in that order on the shared LocalSettings instance, so only
    // loginToken is replaced between the load and the save. body must not be null, since its
    // loginToken is read directly, and a null token in the body sets the field to null before
    // saving.
    LocalSettings.getInstance().load(context);
    LocalSettings.getInstance().loginToken = body.loginToken;
    LocalSettings.getInstance().save(context);
    // The caller hears of success only after save has returned.
    responseCallback.onSuccess(body);
  }

  /**
   * Later calls return the existing instance and ignore their context argument, so the first
   * caller's context is the one used for every token lookup.
   */
  public static ApiClient getInstance(Context context) {
    if (null == instance) {
      instance = new ApiClient();
      instance.context = context;
      // Logging is switched off before getService, so if this is the first build of the shared
      // Retrofit its client is made without logging.
      instance.loggingEnabled = false;
      // Called here only to build the shared Retrofit up front; the returned service proxy is not
      // kept.
      instance.getService();
    }
    return instance;
  }

  /**
   * Sends the request body with its phoneId repeated as a separate argument and the fixed platform
   * value "android"; no login token is sent. Each new response object passed to RetrofitCallback
   * here and below is an empty instance of the expected type, not a result.
   */
  @Override
  public Call<AccountCreateResponse> createAccount(final ResponseCallback responseCallback, CreateAccountRequest createAccountRequest) {
    Call<AccountCreateResponse> call = getService().createAccountV3(createAccountRequest, createAccountRequest.phoneId, "android");
    RetrofitCallback<AccountCreateResponse> callback = new RetrofitCallback<>(this, new AccountCreateResponse(), responseCallback);
    call.enqueue(callback);
    return call;
  }

  @Override
  public Call<GetSecurityQuestionsResponse> getSecurityQuestions(final ResponseCallback responseCallback) {
    // The question list is always requested with the fixed language value "en" and the stored
    // token.
    Call<GetSecurityQuestionsResponse> call = getService().getSecurityQuestions("en", getAuthToken());
    RetrofitCallback<GetSecurityQuestionsResponse> callback = new RetrofitCallback<>(this, new GetSecurityQuestionsResponse(), responseCallback);
    call.enqueue(callback);
    return call;
  }

  @Override
  public Call<SetActiveMediumResponse> setActiveMedium(ResponseCallback responseCallback, SetActiveMediumRequest setActiveMediumRequest) {
    // Only the subscriberToken and phoneId fields of the request are sent, not the request object
    // itself.
    Call<SetActiveMediumResponse> call = getService()
        .setActiveMedium(setActiveMediumRequest.subscriberToken, setActiveMediumRequest.phoneId, getAuthToken());
    RetrofitCallback<SetActiveMediumResponse> callback = new RetrofitCallback<>(this, new SetActiveMediumResponse(), responseCallback);
    call.enqueue(callback);
    return call;
  }

  @Override
  public Call<ChangePasswordResult> changePassword(ResponseCallback responseCallback, ChangePasswordRequest changePasswordRequest) {
    // The whole request object goes as one argument, with the stored token after it.
    Call<ChangePasswordResult> call = getService().changePassword(changePasswordRequest, getAuthToken());
    RetrofitCallback<ChangePasswordResult> callback = new RetrofitCallback<>(this, new ChangePasswordResult(), responseCallback);
    call.enqueue(callback);
    return call;
  }

  @Override
  public Call<RegisterPushResult> registerPush(ResponseCallback responseCallback, RegisterPushRequest registerPushRequest) {
    // The token comes from the request's loginToken rather than LocalSettings, so the caller
    // decides which token is used.
    Call<RegisterPushResult> call = getService()
        .registerPush(registerPushRequest, registerPushRequest.phoneId, registerPushRequest.loginToken);
    RetrofitCallback<RegisterPushResult> callback = new RetrofitCallback<>(this, new RegisterPushResult(), responseCallback);
    call.enqueue(callback);
    return call;
  }

  @Override
  public Call<PurchaseProductsResponse> purchaseProducts(ResponseCallback responseCallback, Boolean openOnly) {
    // openOnly is a boxed Boolean and is forwarded unchanged.
    Call<PurchaseProductsResponse> call = getService().getPurchaseProducts(getAuthToken(), openOnly);
    RetrofitCallback<PurchaseProductsResponse> callback = new RetrofitCallback<>(this, new PurchaseProductsResponse(), responseCallback);
    call.enqueue(callback);
    return call;
  }

  @Override
  public Call<SiteKeyResponse> getSiteKey(ResponseCallback responseCallback) {
    // Needs no login token; only the platform value "android" is sent.
    Call<SiteKeyResponse> call = getService().getSiteKey("android");
    RetrofitCallback<SiteKeyResponse> callback = new RetrofitCallback<>(this, new SiteKeyResponse(), responseCallback);
    call.enqueue(callback);
    return call;
  }

  @Override
  public Call<AccountDataResponse> getAccountData(ResponseCallback responseCallback, AccountDataRequest accountDataRequest) {
    // Uses the V3 account data endpoint, authorised by the stored token.
    Call<AccountDataResponse> call = getService().getAccountDataV3(getAuthToken());
    RetrofitCallback<AccountDataResponse> callback = new RetrofitCallback<>(this, new AccountDataResponse(), responseCallback);
    call.enqueue(callback);
    return call;
  }

  @Override
  public Call<TravelStatusResponse> getTravelStatus(ResponseCallback responseCallback, TravelStatusRequest travelStatusRequest) {
    // Both the token and deviceId come from the request, so this call does not read LocalSettings.
    Call<TravelStatusResponse> call = getService().getTravelStatus(travelStatusRequest.loginToken, travelStatusRequest.deviceId);
    RetrofitCallback<TravelStatusResponse> callback = new RetrofitCallback<>(this, new TravelStatusResponse(), responseCallback);
    call.enqueue(callback);
    return call;
  }

  /**
   * Takes the request before the callback, as deletePaymentMethod does, unlike the other methods
   * here; the V2 endpoint is authorised by the stored token.
   */
  @Override
  public Call<GetPaymentMethodsResponse> getPaymentMethods(PaymentMethodRequest paymentMethodRequest, ResponseCallback responseCallback) {
    Call<GetPaymentMethodsResponse> call = getService().getPaymentMethodsV2(getAuthToken());
    RetrofitCallback<GetPaymentMethodsResponse> callback = new RetrofitCallback<>(this, new GetPaymentMethodsResponse(), responseCallback);
    call.enqueue(callback);
    return call;
  }

  @Override
  public Call<GetPaymentMethodURLResponse> getPaymentMethodUrl(ResponseCallback responseCallback, GetPaymentMethodURLRequest getPaymentMethodURLRequest) {
    // The request's oneTime flag is the only request field sent, along with the stored token.
    Call<GetPaymentMethodURLResponse> call = getService().getPaymentMethodUrl(getPaymentMethodURLRequest.oneTime, getAuthToken());
    RetrofitCallback<GetPaymentMethodURLResponse> callback = new RetrofitCallback<>(this, new GetPaymentMethodURLResponse(), responseCallback);
    call.enqueue(callback);
    return call;
  }

  @Override
  public Call<DeletePaymentMethodResponse> deletePaymentMethod(DeletePaymentMethodRequest deletePaymentMethodRequest, ResponseCallback responseCallback) {
    // The token is the first argument and the request body the second, the reverse of
    // changePassword.
    Call<DeletePaymentMethodResponse> call = getService().deletePaymentMethod(getAuthToken(), deletePaymentMethodRequest);
    RetrofitCallback<DeletePaymentMethodResponse> callback = new RetrofitCallback<>(this, new DeletePaymentMethodResponse(), responseCallback);
    call.enqueue(callback);
    return call;
  }

  @Override
  public Call<VariableTopUpAmountsResponse> getVariableTopUpAmounts(ResponseCallback responseCallback, TopUpAmountRequest topUpAmountRequest, boolean promotion) {
    // This call and autoReloadTopUp send the same promotion flag and stored token; they differ
    // only in the service method, getVariableTopUps here and getTopUps there, and in the response
    // type.
    Call<VariableTopUpAmountsResponse> call = getService().getVariableTopUps(promotion, LocalSettings.getInstance().getLoginToken(context));
    RetrofitCallback<VariableTopUpAmountsResponse> callback = new RetrofitCallback<>(this, new VariableTopUpAmountsResponse(), responseCallback);
    call.enqueue(callback);
    return call;
  }

  @Override
  public Call<AutoReloadTopUpResponse> autoReloadTopUp(ResponseCallback responseCallback, TopUpAmountRequest topUpAmountRequest, boolean promotion) {
    // Same inputs as getVariableTopUpAmounts, but the answer is read as an
    // AutoReloadTopUpResponse.
    Call<AutoReloadTopUpResponse> call = getService().getTopUps(promotion, LocalSettings.getInstance().getLoginToken(context));
    RetrofitCallback<AutoReloadTopUpResponse> callback = new RetrofitCallback<>(this, new AutoReloadTopUpResponse(), responseCallback);
    call.enqueue(callback);
    return call;
  }

  @Override
  public Call<DisableAutoReloadResponse> disableAutoReload(ResponseCallback responseCallback, DisableAutoReloadRequest disableAutoReloadRequest) {
    // Reading the token straight from LocalSettings with the stored context is the same lookup
    // getAuthToken performs, so both forms used in this class give the same token.
    Call<DisableAutoReloadResponse> call = getService().disableAutoReload(LocalSettings.getInstance().getLoginToken(context), disableAutoReloadRequest);
    RetrofitCallback<DisableAutoReloadResponse> callback = new RetrofitCallback<>(this, new DisableAutoReloadResponse(), responseCallback);
    call.enqueue(callback);
    return call;
  }

  @Override
  public Call<AccountHistoryResponse> getAccountHistory(ResponseCallback responseCallback, AccountHistoryRequest accountHistoryRequest) {
    // The fixed value EVDETOR is sent next to the stored token on every history request.
    Call<AccountHistoryResponse> call = getService()
        .getAccountHistoryExtra(LocalSettings.getInstance().getLoginToken(context), "EVDETOR");
    RetrofitCallback<AccountHistoryResponse> callback = new RetrofitCallback<>(this, new AccountHistoryResponse(), responseCallback);
    call.enqueue(callback);
    return call;
  }

  @Override
  public Call<MyPassesResponse> getMyPasses(ResponseCallback responseCallback) {
    // Passes are requested with the stored token alone.
    Call<MyPassesResponse> call = getService().getMyPasses(getAuthToken());
    RetrofitCallback<MyPassesResponse> callback = new RetrofitCallback<>(this, new MyPassesResponse(), responseCallback);
    call.enqueue(callback);
    return call;
  }

  @Override
  public Call<ChangeEmailResponse> changeEmail(ResponseCallback responseCallback, ChangeEmailRequest changeEmailRequest) {
    // The request goes to the service method resendChangeEmail, with the stored token.
    Call<ChangeEmailResponse> call = getService().resendChangeEmail(changeEmailRequest, getAuthToken());
    RetrofitCallback<ChangeEmailResponse> callback = new RetrofitCallback<>(this, new ChangeEmailResponse(), responseCallback);
    call.enqueue(callback);
    return call;
  }

  @Override
  public Call<AuthenticateResponse> authenticate(ResponseCallback responseCallback, AuthenticateRequest authenticateRequest) {
    // Sends only the request, with no login token.
    Call<AuthenticateResponse> call = getService().authenticate(authenticateRequest);
    RetrofitCallback<AuthenticateResponse> callback = new RetrofitCallback<>(this, new AuthenticateResponse(), responseCallback);
    call.enqueue(callback);
    return call;
  }

  @Override
  public Call<DisableAutoRenewResponse> disableAutoRenew(ResponseCallback responseCallback, DisableAutoRenewRequest disableAutoRenewRequest) {
    // The stored token comes first, then the request body.
    Call<DisableAutoRenewResponse> call = getService().disableAutoRenew(LocalSettings.getInstance().getLoginToken(context), disableAutoRenewRequest);
    RetrofitCallback<DisableAutoRenewResponse> callback = new RetrofitCallback<>(this, new DisableAutoRenewResponse(), responseCallback);
    call.enqueue(callback);
    return call;
  }

  @Override
  public Call<EnableAutoReloadResponse> enableAutoReload(ResponseCallback responseCallback, EnableAutoReloadRequest enableAutoReloadRequest) {
    // The stored token comes first, then the request body, as in disableAutoRenew.
    Call<EnableAutoReloadResponse> call = getService().enableAutoReload(LocalSettings.getInstance().getLoginToken(context), enableAutoReloadRequest);
    RetrofitCallback<EnableAutoReloadResponse> callback = new RetrofitCallback<>(this, new EnableAutoReloadResponse(), responseCallback);
    call.enqueue(callback);
    return call;
  }

  @Override
  public Call<CheckOutForTopUpResponse> checkOutForTopUp(ResponseCallback responseCallback, CheckOutForTopUpRequest topUpRequest) {
    // The stored token comes first, then the top-up checkout request.
    Call<CheckOutForTopUpResponse> call = getService().checkoutForTopUp(LocalSettings.getInstance().getLoginToken(context), topUpRequest);
    RetrofitCallback<CheckOutForTopUpResponse> callback = new RetrofitCallback<>(this, new CheckOutForTopUpResponse(), responseCallback);
    call.enqueue(callback);
    return call;
  }

  @Override
  public Call<AppVersionResponse> getAppVersion(ResponseCallback responseCallback, AppVersionRequest appVersionRequest) {
    // Supported versions are asked for with the request body and the stored token.
    Call<AppVersionResponse> call = getService().supportedAppVersions(appVersionRequest, getAuthToken());
    RetrofitCallback<AppVersionResponse> callback = new RetrofitCallback<>(this, new AppVersionResponse(), responseCallback);
    call.enqueue(callback);
    return call;
  }

  @Override
  public Call<ResetPasswordResponse> resetPassword(ResponseCallback responseCallback, ResetPasswordRequest resetPasswordRequest) {
    // Sends the request alone, with no login token, as oneTimeChangePassword does.
    Call<ResetPasswordResponse> call = getService().resetPassword(resetPasswordRequest);
    RetrofitCallback<ResetPasswordResponse> callback = new RetrofitCallback<>(this, new ResetPasswordResponse(), responseCallback);
    call.enqueue(callback);
    return call;
  }

  @Override
  public Call<UpdateAccountResponse> updateAccount(ResponseCallback responseCallback, UpdateAccountRequest registerRequest) {
    // The UpdateAccountRequest named registerRequest goes to the V2 update endpoint with the
    // stored token.
    Call<UpdateAccountResponse> call = getService().updateAccountV2(registerRequest, LocalSettings.getInstance().getLoginToken(context));
    RetrofitCallback<UpdateAccountResponse> callback = new RetrofitCallback<>(this, new UpdateAccountResponse(), responseCallback);
    call.enqueue(callback);
    return call;
  }

  @Override
  public Call<BuyProductResponse> buyProduct(ResponseCallback responseCallback, BuyProductRequest buyProductRequest, Boolean authorized) {
    // authorized is a boxed Boolean forwarded unchanged after the request body.
    Call<BuyProductResponse> call = getService().buyProduct(getAuthToken(), buyProductRequest, authorized);
    RetrofitCallback<BuyProductResponse> callback = new RetrofitCallback<>(this, new BuyProductResponse(), responseCallback);
    call.enqueue(callback);
    return call;
  }

  @Override
  public Call<OneTimeChangePasswordResult> oneTimeChangePassword(ResponseCallback responseCallback, OneTimeChangePasswordRequest changePasswordRequest) {
    // Goes to mandatoryChangePassword with the request alone and no login token.
    Call<OneTimeChangePasswordResult> call = getService().mandatoryChangePassword(changePasswordRequest);
    RetrofitCallback<OneTimeChangePasswordResult> callback = new RetrofitCallback<>(this, new OneTimeChangePasswordResult(), responseCallback);
    call.enqueue(callback);
    return call;
  }

  @Override
  public Call<GetSeedResponse> getSeed(ResponseCallback responseCallback, GetSeedRequest getSeedRequest) {
    // The minutes count from DateUtils is read once, when this method runs, and sent as a decimal
    // string; for example 1500 minutes becomes "1500".
    String currentTime = String.valueOf(DateUtils.getMinutesSinceReference());
    // deviceId and loginToken come from the request, not from LocalSettings.
    Call<GetSeedResponse> call = getService().getSeed(getSeedRequest.deviceId, currentTime, getSeedRequest.loginToken);
    RetrofitCallback<GetSeedResponse> callback = new RetrofitCallback<>(this, new GetSeedResponse(), responseCallback);
    call.enqueue(callback);
    return call;
  }

  @Override
  public Call<ChangeQuestionResponse> changeSecurityQuestions(ResponseCallback responseCallback, ChangeQuestionsV2Request changeQuestionsV2Request) {
    // Token argument first, then the V2 questions request.
    Call<ChangeQuestionResponse> call = getService().changeQuestionsV2(LocalSettings.getInstance().getLoginToken(context), changeQuestionsV2Request);
    RetrofitCallback<ChangeQuestionResponse> callback = new RetrofitCallback<>(this, new ChangeQuestionResponse(), responseCallback);
    call.enqueue(callback);
    return call;
  }

  /**
   * Looks the token up through LocalSettings with the stored context on every call; nothing is
   * cached in this class, and final keeps subclasses from changing the lookup.
   */
  public final String getAuthToken() {
    return LocalSettings.getInstance().getLoginToken(context);
  }
}
