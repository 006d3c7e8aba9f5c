/*
 * Declares the server's HTTP endpoints for Retrofit, which turns each method into a request whose
 * Observable sends nothing until it is subscribed and sends again for each new subscription.
 * Relative paths resolve against the base URL from ApiModule. All but three replies are wrapped in
 * Response, with ListData for lists, and the raw Response type reads only the envelope. The three
 * exceptions are the api.weixin.qq.com token call, getImageCode and getUrl. Paged lists take
 * pageSize and pageIndex as query parameters.
 */
package com.bramevan.businesscard.model;

import com.bramevan.businesscard.model.entity.BudderEnterprise;
import com.bramevan.businesscard.model.entity.CallRecordResponse;
import com.bramevan.businesscard.model.entity.CardInfoItem;
import com.bramevan.businesscard.model.entity.City;
import com.bramevan.businesscard.model.entity.CompanyMember;
import com.bramevan.businesscard.model.entity.Config;
import com.bramevan.businesscard.model.entity.Contact;
import com.bramevan.businesscard.model.entity.FileEntity;
import com.bramevan.businesscard.model.entity.Industry;
import com.bramevan.businesscard.model.entity.InviteCode;
import com.bramevan.businesscard.model.entity.LoginInfo;
import com.bramevan.businesscard.model.entity.Province;
import com.bramevan.businesscard.model.entity.Rebate;
import com.bramevan.businesscard.model.entity.RebateLog;
import com.bramevan.businesscard.model.entity.RebateStatistical;
import com.bramevan.businesscard.model.entity.RechargeRecord;
import com.bramevan.businesscard.model.entity.UserInfo;
import com.bramevan.businesscard.model.entity.UserStatistic;
import com.bramevan.businesscard.model.entity.WXPayParam;
import com.bramevan.businesscard.model.entity.WXToken;
import com.zt.baseapp.model.ListData;
import com.zt.baseapp.model.Response;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.Query;
import retrofit2.http.Url;

import rx.Observable;

public interface ApiService {
    @GET("area/getProvince")
    public Observable<Response<ListData<Province>>> getProvinces();

    /**
     * Example: an id of 12 adds the query string ?provinceID=12 to area/getCity.
     */
    @GET("area/getCity")
    public Observable<Response<ListData<City>>> getCities(@Query("provinceID") int provinceID);

    @GET("user/getCallLog")
    public Observable<Response<CallRecordResponse>> getCallLogs(@Query("pageSize") int pageSize,
                                                                @Query("pageIndex") int pageIndex);

    @GET("user/getInviteCode")
    Observable<Response<ListData<InviteCode>>> getInviteCodes(@Query("state") int state, @Query("pageSize") int pageSize,
                                                              @Query("pageIndex") int pageIndex);

    @FormUrlEncoded
    @POST("user/WithdrawalsApply")
    Observable<Response> applyWithdrawal(@Field("money") int money, @Field("unionID") String unionID);

    @FormUrlEncoded
    @POST("user/amCardInfoItem")
    Observable<Response> saveCardInfoItem(@Field("data") String data);

    @FormUrlEncoded
    @POST("register/registerUser")
    Observable<Response> registerUser(@Field("loginName") String loginName, @Field("loginPwd") String loginPwd);

    /**
     * The three fields go out form-encoded, and the reply's data is parsed as LoginInfo.
     */
    @FormUrlEncoded
    @POST("login/Login")
    Observable<Response<LoginInfo>> login(@Field("loginName") String loginName, @Field("code") String code, @Field("uuid") String uuid);

    @GET("https://api.weixin.qq.com/sns/oauth2/access_token")
    Observable<WXToken> getWxAccessToken(@Query("appid") String appid, @Query("secret") String secret, @Query("code") String code, @Query("grant_type") String grant_type);

    /**
     * Thirteen form fields. A field passed as null is dropped from the body, while an empty string
     * is sent as an empty value.
     */
    @FormUrlEncoded
    @POST("user/updateUser")
    Observable<Response> updateUser(@Field("name") String name, @Field("companyName") String companyName, @Field("department") String department,
                                    @Field("job") String job, @Field("industryName") String industryName, @Field("cityName") String cityName,
                                    @Field("companyProfile") String companyProfile, @Field("link") String link,
                                    @Field("logo") String logo, @Field("profileImg") String profileImg,
                                    @Field("headImg") String headImg, @Field("detail") String detail,
                                    @Field("companyTel") String companyTel);


    /**
     * Multipart: each map entry becomes one form-data part named by its key, with its
     * RequestBody's content type. The reply lists the stored files as FileEntity.
     */
    @Multipart
    @POST("file/uploadFile")
    Observable<Response<ListData<FileEntity>>> uploadFile(@PartMap Map<String, RequestBody> params);

    @GET("industry/getIndustryParent")
    Observable<Response<ListData<Industry>>> getParentIndustries();

    @GET("industry/getIndustryChild")
    Observable<Response<ListData<Industry>>> getChildIndustries(@Query("parentID") int parentID);

    /**
     * money is a double turned into text with toString, so a value of 10 is sent as money=10.0;
     * the reply data is a WXPayParam.
     */
    @FormUrlEncoded
    @POST("user/rechargeMoney")
    Observable<Response<WXPayParam>> rechargeMoney(@Field("money") double money);

    @GET("user/getMoneyLog")
    Observable<Response<ListData<RechargeRecord>>> getMoneyLogs(@Query("pageSize") int pageSize, @Query("pageIndex") int pageIndex);

    /**
     * ID selects the entry; isShow and isTop go as int form values, so passing 1 and 0 sends
     * isShow=1&isTop=0.
     */
    @FormUrlEncoded
    @POST("user/updateBudderEnterprise")
    Observable<Response> updateBudderEnterprise(@Field("ID") int ID, @Field("isShow") int isShow, @Field("isTop") int isTop);

    @GET("login/checkUser")
    Observable<Response> checkUser(@Query("loginName") String loginName);

    @FormUrlEncoded
    @POST("login/updatePassword")
    Observable<Response> updatePassword(@Field("loginName") String loginName, @Field("loginPwd") String loginPwd);

    /**
     * The request carries no parameters, so the only user context is whatever headers the client
     * adds.
     */
    @GET("user/checkInviteCode")
    Observable<Response> checkInviteCode();

    @GET("user/getCardInfoItem")
    Observable<Response<ListData<CardInfoItem>>> getCardInfoItem(@Query("friendID") int friendID);

    @GET("user/getContantsList")
    Observable<Response<ListData<Contact>>> getContacts(@Query("pageSize") int pageSize,
                                                        @Query("pageIndex") int pageIndex);

    @GET("user/getBudderEnterprise")
    Observable<Response<ListData<BudderEnterprise>>> getBudderEnterprises(@Query("friendID") int friendID, @Query("pageSize") int pageSize, @Query("pageIndex") int pageIndex);

    /**
     * The Java parameter inviteCode is sent under the field name code.
     */
    @FormUrlEncoded
    @POST("user/bindingInviteCode")
    Observable<Response> bindInviteCode(@Field("code") String inviteCode);

    /**
     * telNum is sent under the field name tel.
     */
    @FormUrlEncoded
    @POST("verify/checkSMS")
    Observable<Response> checkSms(@Field("tel") String telNum, @Field("code") String code);

    @GET("user/getConfig")
    Observable<Response<ListData<Config>>> getConfig();

    @GET("user/getUser")
    Observable<Response<ListData<UserInfo>>> getUser(@Query("friendID") int friendID);

    @GET("user/getRebateLog")
    Observable<Response<ListData<RebateLog>>> getRebateLogs(@Query("pageSize") int pageSize, @Query("pageIndex") int pageIndex);

    @GET("verify/SendSMS")
    Observable<Response> sendSms(@Query("tel") String telNum);

    /**
     * The body is the image of a new code for the account, a PNG, not an envelope.
     */
    @GET("verify/getImageCode")
    Observable<ResponseBody> getImageCode(@Query("tel") String account, @Query("type") String type);

    /**
     * account is sent as field tel, the same name getImageCode uses in its query.
     */
    @FormUrlEncoded
    @POST("verify/checkImageCode")
    Observable<Response> checkImageCode(@Field("tel") String account, @Field("code") String code);

    @GET("user/getRebate")
    Observable<Response<Rebate>> getRebate();

    @FormUrlEncoded
    @POST("user/dialBack")
    Observable<Response> dialBack(@Field("callLogID") int callLogID);

    @GET("user/getCompanyMembers")
    Observable<Response<ListData<CompanyMember>>> getCompanyMembers(@Query("pageSize") int pageSize, @Query("pageIndex") int pageIndex);

    @GET
    Observable<ResponseBody> getUrl(@Url String url);

    @GET("user/getUserStatisticsAndMoney")
    Observable<Response<UserStatistic>> getUserStatisticsAndMoney();

    /**
     * number goes as an int form field; the reply, like rechargeMoney's, carries a WXPayParam.
     */
    @FormUrlEncoded
    @POST("user/BuyInviterCode")
    Observable<Response<WXPayParam>> buyInviterCode(@Field("number") int number);

    /**
     * bonusAmount is an int, unlike rechargeMoney's double, so fractional amounts cannot be sent
     * here.
     */
    @FormUrlEncoded
    @POST("user/updateMemberBonusAmount")
    Observable<Response> updateMemberBonusAmount(@Field("bonusAmount") int bonusAmount, @Field("memberID") int memberID);

    @FormUrlEncoded
    @POST("user/updateRedEnvelopesAddr")
    Observable<Response> updateRedEnvelopesAddr(@Field("redEnvelopesAddr") String redEnvelopesAddr);

    /**
     * The envelope's data is parsed as a plain String.
     */
    @GET("user/getRedEnvelopesAddr")
    Observable<Response<String>> getRedEnvelopesAddr();

    @FormUrlEncoded
    @POST("user/deleteBudderEnterprise")
    Observable<Response> deleteBudderEnterprise(@Field("ID") int ID);

    /**
     * The Java parameter type is sent under the query name searchType, while timeType keeps its
     * own name.
     */
    @GET("user/getRebateStatistics")
    Observable<Response<RebateStatistical>> getRebateStatistics(@Query("timeType") int timeType, @Query("searchType") int type);

    @FormUrlEncoded
    @POST("user/updateCompanyIDCode")
    Observable<Response> updateCompanyIDCode(@Field("companyIDCode") String companyIDCode);

    @GET("user/getCompanyIDCode")
    Observable<Response<String>> getCompanyIDCode();

    @GET("user/getCompanyIDCodeDefaults")
    Observable<Response<String>> getCompanyIDCodeDefaults();

}
