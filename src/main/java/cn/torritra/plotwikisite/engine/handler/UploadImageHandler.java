/*
 * Converts a JSON response that carries "success" and "error" fields into an instance of classType
 * with Gson and posts it to myHandler. If cacheUrl is set, the raw response is also stored in
 * ACache for 300 seconds under that key. The constructors differ only in whether a context and a
 * cache key are kept; the context serves both ACache and the Testin exception upload. Connection
 * failures are split into a timeout code and a general failure code, so the UI can tell an
 * unreachable host from a bad reply.
 */
package cn.torritra.plotwikisite.engine.handler;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.torritra.plotwikisite.config.Constants;
import cn.torritra.plotwikisite.db.ACache;
import cn.torritra.plotwikisite.utils.MyDebugUtils;

import com.google.gson.Gson;
import com.testin.agent.TestinAgent;

import java.net.SocketTimeoutException;

import org.apache.http.Header;
import org.apache.http.conn.HttpHostConnectException;
import org.json.JSONObject;

/**
 * JSON callback that converts a successful response to classType. Codes sent to myHandler:
 * LOAD_DATA_SUCCESS with the converted object, LOAD_DATA_FAILED on error, LOAD_DATA_FAILED_TIMEOUT
 * when the host cannot be reached, LOAD_DATA_FINISH at the end and LOAD_DATA_CANCEL on cancel.
 * myHandler must not be null.
 */
public class UploadImageHandler extends BaseJsonHandler {
	private final static String TAG = "BaseDataHandler";
	private Handler myHandler;
	private Gson mGson;
	/**
	 * Gson maps the whole response body onto this class, not a single field of it.
	 */
	private Class<? extends Object> classType;
	private Context mContext;
	/**
	 * Key for the local cache; null turns caching off.
	 */
	private String cacheUrl;
	private ACache aCache;
	
	/**
	 * Without a context, nothing is cached and parse errors are not uploaded.
	 */
	public UploadImageHandler(Handler mhandler, Class<? extends Object> classType) {
		super();
		this.myHandler = mhandler;
		this.mGson = new Gson();
		this.classType=classType;
	}
	
	public UploadImageHandler(Context context, Handler mhandler, Class<? extends Object> classType) {
		super();
		this.myHandler = mhandler;
		this.mGson = new Gson();
		this.classType=classType;
		this.mContext=context;	
	}
	
	public UploadImageHandler(Context context, Handler mhandler, Class<? extends Object> classType, String cacheUrl) {
		super();
		this.myHandler = mhandler;
		this.mGson = new Gson();
		this.classType=classType;
		this.mContext=context;
		this.cacheUrl=cacheUrl;
	}


	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		super.onSuccess(statusCode, headers, response);
		try {
			// Both keys must be present; if either is missing, the result is LOAD_DATA_FAILED even
			// when "success" is true.
			if (response.has("success") && response.has("error")) {
				if (response.getBoolean("success") == true) {
					Message msg = myHandler.obtainMessage();
					msg.what = Constants.LOAD_DATA_SUCCESS;
					//将JSON网络返回来的数据缓存到本地(保存300sec)
					if (cacheUrl != null) {
						aCache = ACache.get(mContext);
						aCache.put(cacheUrl, response, 300); 
					}
					
					MyDebugUtils.i(TAG, "返回JSON数据:"+ response.toString());
					msg.obj = mGson.fromJson(response.toString(),classType);					
					myHandler.sendMessage(msg);
				}else{
					// The failure is sent before "error" is read, so the UI is told even if
					// reading it throws; in that case the catch sends a second LOAD_DATA_FAILED.
					Message msg = myHandler.obtainMessage();
					msg.what = Constants.LOAD_DATA_FAILED;
					myHandler.sendMessage(msg);
					String error = response.getString("error");
					MyDebugUtils.e(TAG,"onSuccess error:"+error);
				}

			}else{
				Message msg = myHandler.obtainMessage();
				msg.what = Constants.LOAD_DATA_FAILED;
				myHandler.sendMessage(msg);
				MyDebugUtils.e(TAG,"数据有误，无isSuccess或errorMessage字段！");
			}
		} catch (Exception e) {
			MyDebugUtils.e(TAG,"onSuccess ：返回数据解析有误"+response.toString());
			e.printStackTrace();
			Message msg = myHandler.obtainMessage();
			msg.what = Constants.LOAD_DATA_FAILED;
			myHandler.sendMessage(msg);
			
			if (mContext != null) {
				TestinAgent.uploadException(mContext, response.toString(), e);
			}
		}
	}


	@Override
	public void onFailure(int statusCode, Header[] headers,
			Throwable throwable, JSONObject errorResponse) {
		super.onFailure(statusCode, headers, throwable, errorResponse);
		MyDebugUtils.e(TAG, "错误原因:"+errorResponse, throwable);
		// A refused connection and a socket timeout both count as an unreachable host here.
		if(throwable instanceof HttpHostConnectException ||throwable instanceof SocketTimeoutException){

			myHandler.sendEmptyMessage(Constants.LOAD_DATA_FAILED_TIMEOUT);
		}else{
			myHandler.sendEmptyMessage(Constants.LOAD_DATA_FAILED);
		}		
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			String responseString, Throwable throwable) {
		super.onFailure(statusCode, headers, responseString, throwable);
		MyDebugUtils.e(TAG, "错误原因:"+responseString, throwable);
		
		// Unlike the JSONObject variant, a SocketTimeoutException here counts as a general error
		// (LOAD_DATA_FAILED).
		if(throwable instanceof HttpHostConnectException){
			myHandler.sendEmptyMessage(Constants.LOAD_DATA_FAILED_TIMEOUT);
		}else{
			myHandler.sendEmptyMessage(Constants.LOAD_DATA_FAILED);
		}		
	}
	

	@Override
	public void onFinish() {
		super.onFinish();
		myHandler.sendEmptyMessage(Constants.LOAD_DATA_FINISH);
	}	
	@Override
	public void onCancel() {
		super.onCancel();
		myHandler.sendEmptyMessage(Constants.LOAD_DATA_CANCEL);
	}


}
