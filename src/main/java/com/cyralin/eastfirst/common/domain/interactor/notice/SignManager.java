/*
 * Holds the current user's sign-in month in one shared SignEntity: it loads it from a disk cache,
 * refreshes it from the server and records a sign-in. ensureLoaded reads the cache once under a
 * lock. validateCache runs before most reads and drops the entity when the account or the day has
 * changed since the last sync. requestSignEntity fetches from the server through SignInfoCallback,
 * which marks lucky and gift days, pads the month grid with leading nulls, then stores and caches
 * the result. signIn runs SignInTask, which posts the sign request with retries and then updates,
 * caches and returns the shared entity on the main thread.
 */
package com.cyralin.eastfirst.common.domain.interactor.notice;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.hktoutiao.toutiao.R;
import com.cyralin.common.util.DeviceUtils;
import com.cyralin.eastfirst.utils.CacheUtils;
import com.cyralin.common.util.storage.EastnewsPrefs;
import com.cyralin.eastfirst.AppConfig;
import com.cyralin.eastfirst.common.data.remote.DataCallback;
import com.cyralin.eastfirst.common.http.client.CacheStore;
import com.cyralin.eastfirst.common.domain.interactor.helper.LoginHelper;
import com.cyralin.eastfirst.common.domain.model.SignDayInfo;
import com.cyralin.eastfirst.common.domain.model.SignEntity;
import com.cyralin.eastfirst.common.domain.model.SignInfo;
import com.cyralin.eastfirst.common.domain.model.SignModel;
import com.cyralin.eastfirst.common.domain.model.SimpleHttpResposeEntity;
import com.cyralin.eastfirst.common.domain.model.WeekprensentEntity;
import com.cyralin.eastfirst.config.AppConstants;
import com.cyralin.eastfirst.utils.CommonUtils;
import com.cyralin.common.util.log.LogUtil;
import com.cyralin.eastfirst.utils.helper.MessageNotifier;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SignManager {

	private static final SignManager instance = new SignManager();
	private SignEntity mSignEntity;
	private LoginHelper mAccountUtils;
	/**
	 * Time of the last save or successful validation. Zero means the cached entity has not yet
	 * been checked in this process.
	 */
	private long syncTime = 0;
	/**
	 * Set in onPreExecute and cleared in applySignInfo; while it is true, signIn returns without
	 * doing anything.
	 */
	private boolean signing = false;
	
	public static SignManager getInstance(){
		return instance;
	}

    private final Lock lock = new ReentrantLock();
    boolean initialized = false;
	
	/**
	 * The cache is read even when tryLock times out after one second, because refreshFromCache
	 * then blocks on lock() itself. Only a lock that tryLock obtained is released here.
	 */
	protected void ensureLoaded() { 
        if (!initialized) {
        	Context context = AppConfig.getContext();
            boolean shouldRefresh = false;
            try {
                shouldRefresh = lock.tryLock(1000, TimeUnit.MILLISECONDS);
                // Checked again after waiting, so a thread that queued behind the first loader
                // does not read the cache twice.
                if (!initialized) {
                    refreshFromCache(context);
                    initialized = true;
                }
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            } finally {
                // only release a lock that tryLock actually obtained
                if (shouldRefresh) {
                    lock.unlock();
                }
            }
        }
    }
	
    protected void refreshFromCache(Context context) {
        try {
            // The lock is reentrant, so this succeeds on a thread where ensureLoaded already holds
            // it.
            lock.lock();
            mSignEntity = readCachedSignEntity(context.getApplicationContext());
        } finally {
            lock.unlock();
        }
    }

	public void preload() {
        ensureLoaded();
    }
	
	/**
	 * The account id is "0" when logged out, so an entity cached for an account is dropped after
	 * logout. On the first call the day test uses the entity's own timestamp; later calls use
	 * syncTime. Example: an entity saved at 23:50 and checked the next morning fails isSameDay, so
	 * the cache is deleted and the next request goes to the server.
	 */
	private void validateCache(Context context) {
		long now = System.currentTimeMillis();
		LoginHelper loginHelper = LoginHelper.getInstance(context.getApplicationContext());
        String accid = "0";
		if(loginHelper.isLogin()){
        	accid = loginHelper.getAccid();
        }
		if(0 == syncTime){
	  		ensureLoaded();
	  		if(this.mSignEntity == null){
	  			return;
	  		}
	  		if(!(accid.equals(mSignEntity.getAccid()))){
	  			clearSignCache(context.getApplicationContext());
	  			return;
	  		}
	  		if(!DeviceUtils.isSameDay(context, now, mSignEntity.getTimestamp())){
				clearSignCache(context.getApplicationContext());
				return;
			}
		} else {
	  		if(this.mSignEntity == null){
	  			return;
	  		}
	  		if(!DeviceUtils.isSameDay(context, now, syncTime)){
				// Only the in-memory copy is dropped here; the disk cache is left in place.
				mSignEntity = null;
				return;
			}
	  		if(!(accid.equals(mSignEntity.getAccid()))){
	  			clearSignCache(context.getApplicationContext());
	  			return;
	  		}	  		
		}
		// Reaching this point means the entity still belongs to this account and this day.
		syncTime = now;
    }

	/**
	 * 获取签到红点展示状态
	 */
	public boolean isSignLabelClicked(Context context){
		return EastnewsPrefs.getBoolean(context,"signLabelClick",false);
	}

	/**
	 * 点击后，设置签到红点为false,不再展示
	 */
	public void setSignLabelClicked(Context context){
		EastnewsPrefs.putBoolean(context,"signLabelClick",true);
	}
	
	/**
	 * Stamps both syncTime and the entity, so that later validateCache calls judge the day from
	 * this moment. A null entity is ignored.
	 */
	public void saveSignEntity(Context context, SignEntity signEntity) {
		if(null != signEntity){
			syncTime = System.currentTimeMillis();
			signEntity.setTimestamp(syncTime);
			CacheUtils.saveObject(context, "data", "sign", signEntity);
		}
	}
	
	private void clearSignCache(Context context) {
		mSignEntity = null;
        CacheUtils.deleteObject(context.getApplicationContext(), "data", "sign");
    }

    /**
     * 读取签到信息缓存
     */
    private SignEntity readCachedSignEntity(Context context) {
        mAccountUtils = LoginHelper.getInstance(context
                .getApplicationContext());
        String str_login_userToken = "";
        if (mAccountUtils.isLogin()) {
            String user_token = mAccountUtils.getAccid();
            str_login_userToken = str_login_userToken + user_token;
        }

        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        String dateStr = formatter.format(date);
        Object cached = CacheUtils.readObject(context, "data", "sign");


        // Any other cached object, or none at all, yields null.
        if (cached instanceof SignEntity) {
            return (SignEntity) cached;
        } else {
            // an entity cached in the old format is converted to the current one
            if (cached instanceof com.oa.eastfirst.domain.SignEntity){
                com.oa.eastfirst.domain.SignEntity signEntity = (com.oa.eastfirst.domain.SignEntity) cached;
                List<SignDayInfo> datas = new ArrayList<SignDayInfo>();
                SignEntity signEntityNew;

                if (null != signEntity.getData() && signEntity.getData().size() > 0){

                    for (int i = 0; i < signEntity.getData().size(); i++)
                    {
                        // substring(0, 8) keeps "yyyy-MM-", and entry i becomes day i+1 with a
                        // leading zero below 10. Index 0 gives "-01" and index 9 gives "-10".
                        // Every other field of the day is zeroed.
                        datas.add(new SignDayInfo("",dateStr.substring(0, 8) + (i < 9 ? "0" : "") + (i + 1),0,0,0,0,0,false,0));
                    }

                    signEntityNew = new SignEntity(signEntity.isStatus(),signEntity.isToday_signed(),signEntity.getLast_sign_day(),signEntity.getToday(),signEntity.getTimestamp(),signEntity.getToday_get_bonus(),signEntity.getTomorrow_get_bonus(),datas,signEntity.getAccid());
                    return signEntityNew;
                } else {
                    return null;
                }
            } else {
                return null;
            }
        }
    }

    /**
     * Returns 2 when logged out, 0 when no entity is held, and 1 or -1 for signed or not signed
     * today. It does not run validateCache first.
     */
    public int getSignState(Context context) {
		LoginHelper loginHelper = LoginHelper.getInstance(context);
		if(!loginHelper.isLogin()){
			return 2;
		}
		if(null == mSignEntity){
			return 0;
		}
		// code 签到状态
		boolean todaySigned = mSignEntity.isToday_signed();
		return todaySigned ? 1 : -1;
	}

    public void requestSignEntity(final Context context, boolean issueWater, final DataCallback<SignEntity> callback){
		validateCache(context);
    	// Setting issueWater forces a server load; otherwise a held entity is returned
    	// synchronously through the callback.
    	if(issueWater || mSignEntity == null){
    		loadSignEntity(context.getApplicationContext(), callback);
    	} else{
			if(null != callback){
				callback.onResult(mSignEntity);
			}
    	}
	}
	
	private void loadSignEntity(Context context, DataCallback<SignEntity> callback) {

    	LoginHelper loginHelper = LoginHelper.getInstance(context);
    	if(loginHelper.isLogin()){
            final String accid = loginHelper.getAccid();
            SignModel model = new SignModel();
            model.getSignInfoFromServer(accid, new SignInfoCallback(context, accid, callback));
		} else{
			// Logged-out users get a locally built empty month without any network call.
			callback.onResult(createEmptyMonth());
		}
	}

	/**
	 * Falls back to a freshly built empty month, so null comes back only when that build fails to
	 * parse its date.
	 */
	public SignEntity getSignEntity() {
		validateCache(AppConfig.getContext());
		if(null != mSignEntity){
			return mSignEntity;
		}
		return createEmptyMonth();
	}

	/**
	 * 当天是否是本周签到的最后一天
	 */
	public boolean isTodayLastInWeek(){
		validateCache(AppConfig.getContext());
		if(mSignEntity != null){
			WeekprensentEntity week = mSignEntity.getWeekpresent();
			if(week != null){
				List<WeekprensentEntity.Week> datas = week.getWeek();
                if(datas == null || datas.size() == 0){
                    return false;
                }
				String today = week.getToday();
				if(!TextUtils.isEmpty(today)){
					int flag = -1;
					for(int i=0;i<datas.size();i++){
						WeekprensentEntity.Week week_day = datas.get(i);
						if(week_day != null){
							String day = week_day.getDate();
							if(today.equals(day)){
								flag = i;
								break;
							}	
						}else{
							return false;
						}
					}
					if(flag == datas.size()-1){
						return true;
					}else{
						return false;
					}
				}else{
					return false;
				}
			}else{
				return false;
			}
		}else{
			return false;
		}
	}
	
	public void signIn(Context context, DataCallback<SignEntity> callback){
		if(signing){
			return;
		}
		
		// Loads the cached entity, which applySignInfo later updates.
		ensureLoaded();
	    
		LoginHelper loginHelper = LoginHelper.getInstance(context);
		if(!loginHelper.isLogin()){
			// When logged out the callback is never called.
			return;
		}

		String accid = loginHelper.getAccid();
		SignInTask task = new SignInTask(context, accid, callback);
		task.execute();
	}

	class SignInfoCallback implements Callback<SignEntity> {
		private DataCallback<SignEntity> listener;
		private String accid;
		private Context context;

		SignInfoCallback(Context context, String accid, DataCallback<SignEntity> listener) {
			this.listener = listener;
			this.accid = accid;
			this.context = context;
		}

		@Override
		public void onResponse(Call<SignEntity> call, Response<SignEntity> response) {
			if(null == response){
				listener.onResult(null);
			} else{
				SignEntity signInfo = response.body();
				if(null == signInfo) {
					listener.onResult(null);
				} else {
					signInfo.setAccid(accid);

					WeekprensentEntity weekprensentEntity = signInfo.getWeekpresent();
					List<SignDayInfo> data = signInfo.getData();
					// Each day whose sign_date equals a week date is flagged lucky. Its state is 1
					// if the week day is taken, otherwise 2 if is_before is 1, otherwise 3.
					if(weekprensentEntity != null &&  data != null && data.size() > 0) {

						List<WeekprensentEntity.Week> weeks = weekprensentEntity.getWeek();
						if(weeks != null && weeks.size() > 0){
							for(int i = 0; i < weeks.size(); i++) {
								WeekprensentEntity.Week week = weeks.get(i);
								if(week != null){
									String week_date = week.getDate();
									for(int j = 0; j < data.size(); j++) {
										SignDayInfo signDayInfo = data.get(j);
										if(signDayInfo.getSign_date().equals(week_date)){
											signDayInfo.setLucklyState(week.getTaked() == 1 ? 1 : week.getIs_before() == 1 ? 2: 3);
											signDayInfo.setIs_luckly(true);
										}
									}
								}
							}
						}

					}

					// Gift marking runs before padding, so it indexes the server list as sent.
					// padMonthStart then inserts the leading null cells.
					markGiftDay(signInfo);

					padMonthStart(signInfo);
					mSignEntity = signInfo;
					saveSignEntity(context, mSignEntity);
					// The shared entity is replaced and cached before listeners are notified and
					// the caller's callback runs.
					MessageNotifier.getInstance().notifyWithCode(16);
					listener.onResult(signInfo);
				}
			}
		}

		@Override
		public void onFailure(Call<SignEntity> call, Throwable t) {
			listener.onResult(null);
		}
	}
	
	/**
	 * Builds a grid for the current month. It starts with one null per weekday before the 1st,
	 * counting from Sunday, then adds one day per date with today flagged. Example: a month
	 * starting on a Wednesday gets DAY_OF_WEEK 4, so 3 nulls.
	 */
	private SignEntity createEmptyMonth() {
		Calendar calendar = Calendar.getInstance(Locale.CHINA);
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		String today = simpleDateFormat.format(date);
		calendar.setTime(date);
		// The actual length of the current month, from 28 to 31.
		int dayCount = calendar.getActualMaximum(calendar.DAY_OF_MONTH);
		
		List<SignDayInfo> signDayInfos = new ArrayList<SignDayInfo>();
		SignEntity infoData = null;
		try {
			String newDay_Of_month = today.substring(0, 8) + "01";
			int dayOfWeek = getDayOfWeek(newDay_Of_month);
			for(int j = 0; j < dayOfWeek - 1; j++) {
			       signDayInfos.add(j, null);
			   }
			   for(int i = 1; i <= dayCount; i++){
			   	SignDayInfo infoDay;
			   	if(i < 10){
			   		infoDay = new SignDayInfo("",today.substring(0, 8) + "0" + i, 0, 0,0,0,0,false,0);

			   	}else{
			   		infoDay = new SignDayInfo("",today.substring(0, 8) + i, 0, 0,0,0,0,false,0);
			   	}
			   	if(today.equals(infoDay.getSign_date())){
                    infoDay.setIs_today(1);

			   	}
				signDayInfos.add(infoDay);
			   }
			   
			   infoData = new SignEntity();
			   infoData.setData(signDayInfos);
		} catch (ParseException e) {
			infoData = null;
			e.printStackTrace();
		}
		return infoData;
	}

	/**
	 * Pads the server list with the same leading nulls as createEmptyMonth, based on
	 * this_month_first_day. Any exception, such as a missing date, is logged and leaves the list
	 * unpadded.
	 */
	private void padMonthStart(SignEntity signInfo){
		if(signInfo != null){
			String thisMonthFirstDay = signInfo.getThis_month_first_day();
			try{
				int dayOfWeek = getDayOfWeek(thisMonthFirstDay);
				for(int j = 0; j < dayOfWeek - 1; j++) {
					List<SignDayInfo> data = signInfo.getData();
					if(data != null){
						data.add(j, null);
					}
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Returns Calendar.DAY_OF_WEEK, so Sunday is 1 and Saturday is 7.
	 */
	private int getDayOfWeek(String date) throws ParseException{
		Calendar c = Calendar.getInstance();
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		c.setTime(simpleDateFormat.parse(date));
		//判断日期
	    int dayOfWeek = c.get(Calendar.DAY_OF_WEEK); 
	    
	    return dayOfWeek;
	}

	/**
	 * Finds the index of the last entry whose days equals last_sign_day. It then marks the entry
	 * round_num - last_sign_day places later as the gift day. Example: a match at index 10 with
	 * last_sign_day 3 and round_num 7 marks index 14. An index outside the list marks nothing. If
	 * no entry matches, counting starts from index 0.
	 */
	private void markGiftDay(SignEntity info){
        if(info != null && info.getLast_sign_day() != 0){
            int round_num = info.getRound_num();
            int last_sign_day_num = info.getLast_sign_day();
            List<SignDayInfo> dataList = info.getData();
            if(dataList != null){

                int lastSignDay = 0;
                for(int i = 0; i < dataList.size(); i++){
                    SignDayInfo dayinfo = dataList.get(i);
                    if(dayinfo != null){
                        boolean isLastSign = (dayinfo.getDays() == last_sign_day_num);
                        if(isLastSign){
                            lastSignDay = i;
                        }
                    }
                }
                int nextGiftDay = lastSignDay + round_num - last_sign_day_num;
                if(nextGiftDay >= 0 && nextGiftDay < dataList.size() ){
                    if(dataList.size() >= 0){
                        SignDayInfo dayInfo = dataList.get(nextGiftDay);
                        dayInfo.setIs_libao(1);
                    }
                }
            }
        }
	}

	class SignInTask extends AsyncTask<Void, Void, SignInfo>{
		
		private DataCallback<SignEntity> listener;
		private Context context;
		private String accid;
		
		SignInTask(Context context, String accid, DataCallback<SignEntity> listener){
			this.accid = accid;
			this.context = context;
			this.listener = listener;
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			signing = true;
		}

		@Override
		protected SignInfo doInBackground(Void... voids) {
	    	// The accid is read from LoginHelper again here rather than from the task's own field.
	    	List<NameValuePair> params = new ArrayList<NameValuePair>();
	        params.add(new BasicNameValuePair("accid", LoginHelper.getInstance(context).getAccid()));
	        params.add(new BasicNameValuePair("client", "android"));
	        LogUtil.logParams(AppConstants.signUrl, params);
	        boolean retry = true;
	        int count = 0;
	        CacheStore.CacheItem httpResult = null;
	        // Makes up to four requests, the first plus three retries. The loop stops once
	        // err_code parses to zero or more, or once parsing throws. A null response or a
	        // negative code triggers another attempt.
	        do{
	        	if(count > 0){
	        		LogUtil.log(AppConstants.signUrl + " Retry： RetryCount = " + count);
	        	}
	            httpResult = CacheStore.request(AppConstants.signUrl, params);
	            if(httpResult != null){
	            	String json = httpResult.getContent();
					LogUtil.log(AppConstants.signUrl + ":" + json);
	            	try{
	    				Gson gson = new Gson();
	    				SimpleHttpResposeEntity o = gson.fromJson(json, SimpleHttpResposeEntity.class);
	    				if(null != o) {
	    					String code = o.getErr_code();
	    					if(code != null && Integer.valueOf(code) >= 0){
	    						retry = false;
	    					}
	    				}
	    			} catch (Exception e) {
	                    retry = false;
	    			}
	            }else{
					LogUtil.log(AppConstants.signUrl + ": httpResult == null");
				}
	        }while(retry && ++count <= 3);
	        
	        // Maps the final response to a code. It gives -1 for no response or an empty body and
	        // 1 when status is true. When status is false it gives 2 if err_code is "2", otherwise
	        // 0. It gives -2 when the body does not parse as SignInfo.
	        SignInfo signInfo = new SignInfo();
	        if(null == httpResult){
	        	signInfo.setSignCode(-1);
				return signInfo;
	        }
	        String json = httpResult.getContent();
	        if(!TextUtils.isEmpty(json)) {
	        	Gson gson = new Gson();
				SignInfo o;
				try {
					o = gson.fromJson(json, SignInfo.class);
				} catch (Exception e) {
					o = null;
				}
				if(null != o && o.isStatus() == true) {
					signInfo.setToday_signed(true);
					signInfo.setSignCode(1);
					signInfo.setBonus((int)o.getBonus());
					signInfo.setTomorrow((int)o.getTomorrow());
					signInfo.setLast_sign_day(o.getLast_sign_day());
					signInfo.setRound_num(o.getRound_num());
	                } else if (null != o && o.isStatus() == false){
	                	SimpleHttpResposeEntity o1 = gson.fromJson(json, SimpleHttpResposeEntity.class);
	                	if(null != o1) {
							String code = o1.getErr_code();
							if(code != null && Integer.valueOf(code) == 2){
								signInfo.setToday_signed(true);
								signInfo.setSignCode(2);
								return signInfo;
							}
			            }
	                	signInfo.setSignCode(0);
	                } else {
	                	signInfo.setSignCode(-2);
                }
				return signInfo;
	        } else{
	        	signInfo.setSignCode(-1);
	        	return signInfo;
	        }
		}
		
		@Override
		protected void onPostExecute(SignInfo signInfo) {
			super.onPostExecute(signInfo);
			final SignInfo info = signInfo;
			CommonUtils.runOnMainThread(new Runnable() {
				
				@Override
				public void run() {
					applySignInfo(info);
				}
			});
		}
		
		/**
		 * signing is cleared first, so a new sign-in can start whatever the outcome. With no held
		 * entity or no result, the caller gets the current entity and nothing is saved.
		 */
		private void applySignInfo(SignInfo signInfo){
			signing = false;
			if(null == mSignEntity || null == signInfo){
				CommonUtils.showToast(CommonUtils.getString5(R.string.net_connect_failed));
				listener.onResult(mSignEntity);
				return;
			}
			
			int code = signInfo.getSignCode();
            // Code 1 shows no toast here.
            switch (code) {
                case -2:
                    CommonUtils.showToast("服务器异常");
                    break;
                case -1:
                    CommonUtils.showToast("网络异常，签到未成功！");
                    break;
                case 0:
                    CommonUtils.showToast("数据异常，签到失败！");
                    break;

                case 2:
                    CommonUtils.showToast("今日已经签到！");
                    break;
            }
			//1成功签到，2今天已经签到，0异常，-1网络问题
			if(code == 1 || code == 2) {
				mSignEntity.setToday_signed(signInfo.isToday_signed());
				if(code == 1) {
				mSignEntity.setToday_get_bonus((int) signInfo.getBonus());
				mSignEntity.setTomorrow_get_bonus((int) signInfo.getTomorrow());
				}

				// The streak count wraps at round_num: with round_num 7, a count of 6 becomes 7
				// and 7 becomes 1. This also runs for code 2.
				if(mSignEntity.getLast_sign_day() < mSignEntity.getRound_num()){
				    mSignEntity.setLast_sign_day(mSignEntity.getLast_sign_day() + 1);
                } else {
                    mSignEntity.setLast_sign_day(1);
                }

				List<SignDayInfo> datas = mSignEntity.getData();
				if(datas != null){
					for(int i = 0; i < datas.size(); i++){
						SignDayInfo dayInfo = datas.get(i);
						if(dayInfo != null){
							// Only the first cell flagged as today receives the bonus and streak
							// day.
							if (dayInfo.getIs_today() == 1){
								dayInfo.setGet_bonus(mSignEntity.getToday_get_bonus());
								dayInfo.setDays(mSignEntity.getLast_sign_day());

								break;
							}
						}
					}
					markGiftDay(mSignEntity);
				}


			}
            // Saved for every code, which also restamps the entity with the current time.
            saveSignEntity(context, mSignEntity);
			listener.onResult(mSignEntity);
		}
	}
	
}
