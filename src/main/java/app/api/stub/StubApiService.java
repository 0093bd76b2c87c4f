/*
 * Implements AccountApi without a network: each answering method builds a response object in
 * memory, sets a few fields to fixed test values, and passes it to deliverResponse.
 * deliverResponse stores the response's loginToken in LocalSettings and then calls the callback's
 * onSuccess, either at once or two seconds later. The returned StubCall does nothing, so callers
 * get results only through the ResponseCallback, and only success is ever reported there.
 * getInstance creates the single shared instance and stores the Context that deliverResponse later
 * uses to load and save settings.
 */
package app.api.stub;

import android.content.Context;
import android.os.Handler;

import app.api.AccountApi;
import app.api.ResponseCallback;
import app.constants.FeatureFlags;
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
import com.evdetor.sb.farego.models.response.BuyProductResponse;
import com.evdetor.sb.farego.models.response.ChangePasswordResult;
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
 * Stub that answers API calls locally with mock data.
 */
public class StubApiService implements AccountApi {
    /**
     * Shared instance, created lazily by getInstance; because it is public and static, any code
     * can read or replace it.
     */
    public static StubApiService instance;
    /**
     * Context used by deliverResponse to load and save LocalSettings; it is set once, by the first
     * caller of getInstance.
     */
    public Context context;

    /**
     * Returns the one shared stub and creates it on the first call; the context passed on any
     * later call is ignored, so the first caller's context stays in use.
     */
    public static StubApiService getInstance(Context context) {
        if (instance == null) {
            instance = new StubApiService();
            instance.context = context;
        }
        return instance;
    }


    /**
     * Answers with a fixed login token and does not read the request; deliverResponse then saves
     * that token, so after this call LocalSettings holds this test value.
     */
    @Override
    public Call<AccountCreateResponse> createAccount(ResponseCallback callback, CreateAccountRequest request) {
        AccountCreateResponse accountCreateResponse = new AccountCreateResponse();
        accountCreateResponse.loginToken = "testtoken_create";
        deliverResponse(callback, accountCreateResponse);
        return new StubCall(this);
    }

    /**
     * Follows the same pattern as createAccount but uses a different token, so the saved token
     * shows whether the last stubbed call was an account creation or a login.
     */
    @Override
    public Call<AuthenticateResponse> authenticate(ResponseCallback callback, AuthenticateRequest request) {
        AuthenticateResponse authenticateResponse = new AuthenticateResponse();
        authenticateResponse.loginToken = "testtoken_login";
        deliverResponse(callback, authenticateResponse);
        return new StubCall(this);
    }

    /**
     * Answers with a freshly constructed response whose fields keep their defaults;
     * deliverResponse still copies its loginToken into LocalSettings.
     */
    @Override
    public Call<AppVersionResponse> getAppVersion(ResponseCallback callback, AppVersionRequest request) {
        AppVersionResponse appVersionResponse = new AppVersionResponse();
        deliverResponse(callback, appVersionResponse);
        return new StubCall(this);
    }

    @Override
    public Call<com.evdetor.sb.farego.models.response.ChangeEmailResponse> changeEmail(ResponseCallback callback,
                                                                                     ChangeEmailRequest request) {
        com.evdetor.sb.farego.models.response.ChangeEmailResponse changeEmailResponse = new com.evdetor.sb.farego.models.response.ChangeEmailResponse();

        deliverResponse(callback, changeEmailResponse);
        return new StubCall(this);
    }

    @Override
    public Call<ChangePasswordResult> changePassword(ResponseCallback callback, ChangePasswordRequest request) {
        return null;
    }

    @Override
    public Call<com.evdetor.sb.farego.models.response.ChangeQuestionResponse> changeSecurityQuestions(ResponseCallback callback, ChangeQuestionsV2Request request) {
        return null;
    }

    /**
     * Fills the seed fields with fixed numbers and a fixed seed string; none of these values is
     * derived from the request.
     */
    @Override
    public Call<GetSeedResponse> getSeed(ResponseCallback callback, GetSeedRequest request) {
        GetSeedResponse getSeedResponse = new GetSeedResponse();
        getSeedResponse.issuerId = 12;
        getSeedResponse.ctrLimit = 10;
        getSeedResponse.keyVersion = 12;
        getSeedResponse.plainSeed = "re3234943849823aecb343bafadffeabc3343";
        deliverResponse(callback, getSeedResponse);
        return new StubCall(this);
    }



    /**
     * Gives a fixed travel status with remainValue 707 and its own login token, which replaces the
     * saved one.
     */
    @Override
    public Call<TravelStatusResponse> getTravelStatus(ResponseCallback callback, TravelStatusRequest request) {
        TravelStatusResponse travelStatusResponse = new TravelStatusResponse();
        travelStatusResponse.loginToken = "testtoken_login23";
        travelStatusResponse.accountType = "P";
        travelStatusResponse.customerType = "FULL";
        travelStatusResponse.travelStatus = "OK";
        travelStatusResponse.remainValue = 707;
        travelStatusResponse.concessionType = "ADULT";

        deliverResponse(callback, travelStatusResponse);
        return new StubCall(this);
    }

    /**
     * The request and isMobile are not read; the response is empty apart from its defaults.
     */
    @Override
    public Call<BuyProductResponse> buyProduct(ResponseCallback callback,
                                                BuyProductRequest request, Boolean isMobile) {
        BuyProductResponse buyProductResponse = new BuyProductResponse();
        deliverResponse(callback, buyProductResponse);
        return new StubCall(this);
    }

    /**
     * Every stub response reaches its caller through this method. It loads LocalSettings using the
     * stored context, overwrites loginToken with the response's own loginToken and saves, so each
     * stubbed call replaces the saved token, even one whose response sets none. The load comes
     * before the assignment so that the save writes the token together with the settings just
     * read. onSuccess then runs inline, or two seconds later when both SIMULATE_LATENCY and ON are
     * set.
     */
    public final <T extends com.evdetor.sb.farego.models.response.BaseResponse> void deliverResponse(final ResponseCallback callback, final T response) {

        LocalSettings.getInstance().load(context);
        LocalSettings.getInstance().loginToken = response.loginToken;
        LocalSettings.getInstance().save(context);

        // Delay the answer to imitate network latency
        if (FeatureFlags.SIMULATE_LATENCY && FeatureFlags.ON) {

            // Delivers, later, the same response object that was captured at call time.
            Runnable timerTask = new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(response);
                }
            };

            // A Handler built with no Looper argument posts to the Looper of the calling thread,
            // so the delayed onSuccess runs on the thread that made the API call, and that thread
            // must have a Looper; 2000L is in milliseconds.
            Handler handler = new Handler();
            handler.postDelayed(timerTask, 2000L);
        } else {
            // On this path onSuccess finishes before the API method returns its StubCall, so the
            // callback cannot rely on the caller already holding that Call.
            callback.onSuccess(response);
        }

    }

    /**
     * The response carries no questions, only its default fields.
     */
    @Override
    public Call<GetSecurityQuestionsResponse> getSecurityQuestions(ResponseCallback callback) {
        GetSecurityQuestionsResponse getSecurityQuestionsResponse = new GetSecurityQuestionsResponse();
        deliverResponse(callback, getSecurityQuestionsResponse);
        return new StubCall(this);
    }

    /**
     * Answers with a fixed site key string.
     */
    @Override
    public Call<SiteKeyResponse> getSiteKey(ResponseCallback callback) {
        SiteKeyResponse getSiteKeyResponse = new SiteKeyResponse();
        getSiteKeyResponse.siteKey = "testsitekey";
        deliverResponse(callback, getSiteKeyResponse);
        return new StubCall(this);
    }

    @Override
    public Call<RegisterPushResult> registerPush(ResponseCallback callback,
                                                  RegisterPushRequest request) {
        RegisterPushResult registerPushResult = new RegisterPushResult();
        deliverResponse(callback, registerPushResult);
        return new StubCall(this);
    }

    @Override
    public Call<ResetPasswordResponse> resetPassword(ResponseCallback callback, ResetPasswordRequest request) {
        return null;
    }

    @Override
    public Call<OneTimeChangePasswordResult> oneTimeChangePassword(ResponseCallback callback, OneTimeChangePasswordRequest request) {
        return null;
    }

    @Override
    public Call<AccountHistoryResponse> getAccountHistory(ResponseCallback callback, AccountHistoryRequest request) {
        return null;
    }

    @Override
    public Call<AccountDataResponse> getAccountData(ResponseCallback callback, AccountDataRequest request) {
        return null;
    }

    @Override
    public Call<UpdateAccountResponse> updateAccount(ResponseCallback callback, UpdateAccountRequest request) {
        return null;
    }

    /**
     * Here the request comes before the callback, unlike most methods in this class;
     * deletePaymentMethod uses the same order.
     */
    @Override
    public Call<GetPaymentMethodsResponse> getPaymentMethods(PaymentMethodRequest request, ResponseCallback callback) {
        GetPaymentMethodsResponse getPaymentMethodsResponse = new GetPaymentMethodsResponse();
        deliverResponse(callback, getPaymentMethodsResponse);
        return new StubCall(this);
    }

    @Override
    public Call<GetPaymentMethodURLResponse> getPaymentMethodUrl(ResponseCallback callback, GetPaymentMethodURLRequest request) {
        GetPaymentMethodURLResponse getPaymentMethodURLResponse = new GetPaymentMethodURLResponse();
        deliverResponse(callback, getPaymentMethodURLResponse);
        return new StubCall(this);
    }

    @Override
    public Call<DeletePaymentMethodResponse> deletePaymentMethod(DeletePaymentMethodRequest request, ResponseCallback callback) {
        DeletePaymentMethodResponse deletePaymentMethodResponse = new DeletePaymentMethodResponse();
        deliverResponse(callback, deletePaymentMethodResponse);
        return new StubCall(this);
    }

    @Override
    public Call<MyPassesResponse> getMyPasses(ResponseCallback callback) {
        MyPassesResponse myPassesRespons = new MyPassesResponse();
        deliverResponse(callback, myPassesRespons);
        return new StubCall(this);
    }

    /**
     * isMobile is not read; the product list response is empty.
     */
    @Override
    public Call<PurchaseProductsResponse> purchaseProducts(ResponseCallback callback, Boolean isMobile) {
        PurchaseProductsResponse purchaseProductsResponse = new PurchaseProductsResponse();
        deliverResponse(callback, purchaseProductsResponse);
        return new StubCall(this);
    }

    @Override
    public Call<SetActiveMediumResponse> setActiveMedium(ResponseCallback callback, SetActiveMediumRequest request) {
        SetActiveMediumResponse setActiveMediumResponse = new SetActiveMediumResponse();
        deliverResponse(callback, setActiveMediumResponse);
        return new StubCall(this);
    }

    @Override
    public Call<EnableAutoReloadResponse> enableAutoReload(ResponseCallback callback, EnableAutoReloadRequest request) {
        return null;
    }

    @Override
    public Call<DisableAutoReloadResponse> disableAutoReload(ResponseCallback callback, DisableAutoReloadRequest request) {
        return null;
    }

    @Override
    public Call<DisableAutoRenewResponse> disableAutoRenew(ResponseCallback callback, DisableAutoRenewRequest request) {
        return null;
    }

    @Override
    public Call<VariableTopUpAmountsResponse> getVariableTopUpAmounts(ResponseCallback callback, TopUpAmountRequest request, boolean isMobile) {
        return null;
    }

    @Override
    public Call<CheckOutForTopUpResponse> checkOutForTopUp(ResponseCallback callback, CheckOutForTopUpRequest request) {
        return null;
    }

    @Override
    public Call<AutoReloadTopUpResponse> autoReloadTopUp(ResponseCallback callback, TopUpAmountRequest request, boolean isMobile) {
        return null;
    }
}
