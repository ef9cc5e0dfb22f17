/*
 * Sends HTTP requests for the app in two ways. The first is blocking GET, POST and multipart
 * upload calls, each run on a new thread, with the outcome posted to a caller-supplied Handler as
 * a Message whose what is 6. The second is static asynchronous calls through one shared
 * AsyncHttpClient. For the threaded path, the request arguments are copied into a fresh HttpUtil
 * whose Runnable reads them. The constructor attaches the application's cookie store to each
 * instance's DefaultHttpClient, and getClient attaches it to the shared async client.
 */
package cn.torritra.plotwikisite.utils;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.torritra.plotwikisite.MyApplication;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.BinaryHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.CookieStore;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class HttpUtil {
	
	private static final String TAG = "HttpUtil";
	private static final String CHARSET = "utf-8";
	/**
	 * Generated once per class load, so every upload in the process uses the same boundary, both
	 * in the Content-Type header and between body parts.
	 */
	private static final String BOUNDARY = UUID.randomUUID().toString(); // multipart boundary
	private static final String PREFIX = "--";
	private static final String LINE_END = "\r\n";
	private static final String CONTENT_TYPE = "multipart/form-data";
	
	/**
	 * Stored in getOrPost. Any other value makes the runnable skip both requests, break on the
	 * first pass and deliver "error".
	 */
	public static final int GET = 0;
	public static final int POST = 1;
	
	public static final int UPLOAD_SUCCESS_CODE = 1;
	public static final int UPLOAD_FILE_NOT_EXISTS_CODE = 2;
	public static final int UPLOAD_SERVER_ERROR_CODE = 3;
	
	/**
	 * Milliseconds, applied only to the HttpURLConnection in toUploadFile; the async client gets
	 * its own 10000 ms in the static block.
	 */
	private int connectTimeout = 10000;
	private int readTimeOut = 10000;
	/**
	 * Static, so all instances and threads share one client and whatever cookie store was last set
	 * on it.
	 */
	private static AsyncHttpClient client = new AsyncHttpClient();
	private DefaultHttpClient httpClient = CustomHttpClient.getHttpClient();

	private int getOrPost = GET;
	private String url = "";
	private String[] argsname = null;
	private String[] args = null;
	private Handler mainHandler = null;
	
	/**
	 * The handler must be non-null, because the worker threads send to it without checking. The
	 * cookie store is attached only when the application has one; otherwise httpClient keeps its
	 * existing store.
	 */
	public HttpUtil(Handler thatHandler)
	{
		this.mainHandler = thatHandler;
		PersistentCookieStore myCookieStore = MyApplication.getInstance().myCookieStore;
		if(myCookieStore!= null){
			httpClient.setCookieStore(myCookieStore);
		}
		
	}
	
	static {
		// Runs once when the class loads, before any static get call can use the client.
		client.setTimeout(10000);
	}
	
	/**
	 * Makes up to three attempts. A success breaks at once. HttpHostConnectException always
	 * continues, even on the last pass, so three such failures deliver "HttpHostConnectException".
	 * Other exceptions retry until the third attempt, then fall through to break, leaving text at
	 * its last value. For example, an IOException on attempt 1 followed by success on attempt 2
	 * delivers the response body after two attempts.
	 */
	Runnable httpRequestRunnable = new Runnable(){
		@Override
		public void run() {
			int trytime =3;
			int i = 0;
			String text = "error";
			while(i<trytime)
			{
				i++;
				try{
					if(getOrPost == HttpUtil.GET){
						text = httpGetRequest(url, argsname, args);
					}
					else if(getOrPost == HttpUtil.POST){
						text = httpPostRequest(url, argsname, args);
					}
				}
				catch(HttpHostConnectException e){
					text = "HttpHostConnectException";
					continue;
				}
				catch(Exception e){
					e.printStackTrace();
					if(i<trytime)
					{
						continue;
					}
					else{
						MyDebugUtils.e(TAG, "all retries failes");
					}
				}
				break;
			}
			MyDebugUtils.i(TAG, text);
			// The result is stored three times: under a key equal to the URL itself, under "url"
			// and under "result". sendMessage queues the Message for the Handler's own looper
			// thread.
			Message toMain = new Message();
			Bundle b = new Bundle();
			b.putString(url, text);
			b.putString("url", url);
			b.putString("result", text);
			toMain.setData(b);
			toMain.what = 6;
			mainHandler.sendMessage(toMain);
		}//run end
	};

	/**
	 * The runnable reads these fields on its own thread, so each request gets its own instance:
	 * a second request started before the first thread has read them cannot overwrite them.
	 */
	public void executeHttpWithRetry(int getOrPost,String url,
			String[] argsname,String[] args)
	{
		// The copy reuses this instance's handler, and its constructor attaches the cookie store
		// again.
		HttpUtil request = new HttpUtil(mainHandler);
		request.getOrPost = getOrPost;
		request.url = url;
		request.argsname = argsname;
		request.args = args;
		
		Thread th = new Thread(request.httpRequestRunnable);
		th.start();
	}
	
	private String httpGetRequest(String path,String[] argsname,String[] args)throws Exception
	{
		BufferedReader reader = null;
		try {
			StringBuilder builder = new StringBuilder(path);
			if (argsname != null && args != null) {
				// The thrown Exception counts as an ordinary failure in the runnable, so it is
				// retried.
				if (argsname.length != args.length) {
					throw new Exception("参数值和参数名个数不统一");
				}
				for (int i = 0; i < args.length; i++) {
					if (i == 0) {
						builder.append("?" + argsname[i] + "="
								+ URLEncoder.encode(args[i], CHARSET));
					} else {
						builder.append("&" + argsname[i] + "="
								+ URLEncoder.encode(args[i], CHARSET));
					}
				}
			}
			MyDebugUtils.i(TAG, "GET请求地址--->" + builder.toString());
			
			String text = builder.toString();

			HttpGet httpget = new HttpGet(text);
			HttpResponse response = httpClient.execute(httpget);
			InputStream inputStream = response.getEntity().getContent();
			
			//write content to string buffer
			InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
			// Lines are joined with no separator, so line breaks in the body are dropped. The
			// reader decodes with the default charset.
			reader = new BufferedReader(inputStreamReader);
			StringBuffer sb = new StringBuffer("");
			String line = "";
			while ((line = reader.readLine()) != null) {
				sb.append(line);
			}
			String result = sb.toString();
			reader.close();
			
			return result;
		} finally {
			// Closes the reader when reading fails after it was created, so the exception still
			// propagates with the stream released.
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}	
	}

	/**
	 * Parameters go into a UTF-8 form-encoded body rather than the URL, so the logged URI is only
	 * the path. If either array is null, the POST is sent with no entity.
	 */
	private String httpPostRequest(String path,String[] argsname,String[] args)throws Exception
    {
		BufferedReader reader = null;
		try{
			HttpPost httpPost = new HttpPost(path);
			
			MyDebugUtils.i(TAG, "-->httpPostRequest:"+path);
			if (argsname != null && args != null) {
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				if (argsname.length != args.length) {
					throw new Exception("参数值和参数名个数不统一");
				}
				for (int i = 0; i < argsname.length; i++) {
					String k = argsname[i];
					String v = args[i];
					params.add(new BasicNameValuePair(k, v));
				}
				UrlEncodedFormEntity entity = new UrlEncodedFormEntity(
						params, CHARSET);
				httpPost.setEntity(entity);
				
				String url_get = httpPost.getURI().toString();
				MyDebugUtils.i(TAG, "POST方法的url:"+url_get);
			}
			HttpResponse response = httpClient.execute(httpPost);
			
			InputStream inputStream = response.getEntity().getContent();
			
			//write content to string buffer
			InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
			reader = new BufferedReader(inputStreamReader);
			StringBuffer sb = new StringBuffer("");
			String line = "";
			while ((line = reader.readLine()) != null) {
				sb.append(line);
			}
			String result = sb.toString();
			reader.close();
			return result;
		}finally{
			if(reader != null){
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
    }
	
	/**
	 * A null or missing file returns silently, and no Message reaches the handler. Exceptions
	 * thrown by toUploadFile, such as mismatched array lengths, are printed and likewise produce
	 * no Message.
	 */
	public void uploadFile(final File file,final String fileKey, final String RequestURL,final String []argsname,final String[] args)
    {
        if(file == null || !file.exists()){// nothing to upload
            return;
        }
        // 每次上传用自己的实例,url字段不被其他请求覆盖
        final HttpUtil request = new HttpUtil(mainHandler);
        Runnable r = new Runnable(){
        	public void run(){
        		try {
					String result = request.toUploadFile(file, fileKey, RequestURL, argsname, args);
					Message toMain = mainHandler.obtainMessage();
					Bundle b = new Bundle();
					// request.url was set by toUploadFile, so it equals RequestURL here.
					b.putString(request.url, result);
					b.putString("url", request.url);
					b.putString("result", result);
					toMain.setData(b);
					toMain.what = 6;
					mainHandler.sendMessage(toMain);
				} catch (Exception e) {
					e.printStackTrace();
				}
        	}
        };
        Thread th = new Thread(r);
        th.start();

    }
	
	/** Posts the parameters and the file as a multipart request. */
	private String toUploadFile(File file,String fileKey, String RequestURL, String []argsname,String[] args) throws Exception
	{
		String result = "error";
		// Stored on the instance so the upload runnable can use it as the Bundle keys.
		url = RequestURL;
		
		long requestTime = System.currentTimeMillis();
		
		try {
			URL url = new URL(RequestURL);		
			HttpURLConnection conn;
			String netType = PubUtil.isNetType();
			if(netType != null && netType.equals("cmwap")){
				// APN accesses via WAP
				Proxy.Type type = Proxy.Type.HTTP;
				String proxyHost = android.net.Proxy.getDefaultHost();
				int proxyPort = android.net.Proxy.getDefaultPort();
				InetSocketAddress address = new InetSocketAddress(proxyHost, proxyPort);
				Proxy proxy = new Proxy(type, address);
				HttpURLConnection connection = (HttpURLConnection) url.openConnection(proxy);
		    }
		    else {
		    	HttpURLConnection connection = (HttpURLConnection) url.openConnection();
		    }
			
			// When checkNetworkType reports 4 or 5, the connection goes through an HTTP proxy at
			// the system default host and port; otherwise it connects directly.
			if ((PubUtil.checkNetworkType() == 5) || (PubUtil.checkNetworkType() == 4)) {
				// 通过apn连接设置代理 
				Proxy.Type type = Proxy.Type.HTTP;
				String proxyHost = android.net.Proxy.getDefaultHost();
				int proxyPort = android.net.Proxy.getDefaultPort();
				InetSocketAddress address = new InetSocketAddress(proxyHost,
						proxyPort);
				Proxy proxy = new Proxy(type, address);
				conn = (HttpURLConnection) url.openConnection(proxy);
			} else {
				conn = (HttpURLConnection) url.openConnection();
			}
			conn.setReadTimeout(readTimeOut); 
			conn.setConnectTimeout(connectTimeout); 
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Charset", CHARSET);
			conn.setRequestProperty("connection", "keep-alive"); 
			conn.setRequestProperty("user-agent",
					"Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; SV1)");
			// The boundary named here must match the delimiters written into the body below.
			conn.setRequestProperty("Content-Type", CONTENT_TYPE + ";boundary=" + BOUNDARY);

			OutputStream outputStream = conn.getOutputStream();
			DataOutputStream dos = new DataOutputStream(outputStream);
			StringBuffer sb = null;
			// plain form fields
			if (argsname != null && args != null) {
				if (argsname.length != args.length) {
					throw new Exception("参数值和参数名个数不统一");
				}
				for (int i = 0; i < args.length; i++) {
					sb = new StringBuffer();
					String k = argsname[i];
					String v = args[i];

					// With k="id" and v="7", one part reads "--BOUNDARY\r\nContent-Disposition:
					// form-data; name=\"id\"\r\n\r\n7\r\n". getBytes encodes with the default
					// charset.
					sb.append(PREFIX).append(BOUNDARY).append(LINE_END);
					sb.append("Content-Disposition: form-data; name=\"")
							.append(k).append("\"").append(LINE_END)
							.append(LINE_END);
					sb.append(v).append(LINE_END);

					String params = sb.toString();
					MyDebugUtils.i(TAG, k +"="+params+"##");
					dos.write(params.getBytes());
					MyDebugUtils.i("第一次传上去的参数", sb.toString());
				}
				MyDebugUtils.i(TAG+"拼接的参数", sb.toString());
			}

			// file part header
			sb = new StringBuffer();
			// The file part's Content-Type is fixed at image/pjpeg, whatever the file holds, and
			// the blank line written after it ends the part headers.
			sb.append(PREFIX).append(BOUNDARY).append(LINE_END);
			sb.append("Content-Disposition:form-data; name=\"" + fileKey
					+ "\"; filename=\"" + file.getName() + "\"" + LINE_END);
			sb.append("Content-Type:image/pjpeg" + LINE_END);
			sb.append(LINE_END);
			String params = sb.toString();
			MyDebugUtils.i("第二次传上去的参数", sb.toString());
			dos.write(params.getBytes());
			// file content
			InputStream is = new FileInputStream(file);
			byte[] bytes = new byte[1024];
			int len = 0;
			int curLen = 0;
			try {
				// Copies the file in chunks of up to 1024 bytes. The finally closes the file
				// stream even if a write fails.
				while ((len = is.read(bytes)) != -1) {
					curLen += len;
					dos.write(bytes, 0, len);
				}
			} finally {
				is.close();
			}
			// The CRLF ends the file data, and "--BOUNDARY--\r\n" closes the multipart body; both
			// must precede flush and close so the server sees a complete request.
			dos.write(LINE_END.getBytes());
			byte[] end_data = (PREFIX + BOUNDARY + PREFIX + LINE_END).getBytes();
			dos.write(end_data);
			dos.flush();
			dos.close();

			// getResponseCode sends the request and blocks for the reply. The elapsed time is
			// truncated to whole seconds, so 2500 ms gives 2.
			int res = conn.getResponseCode();
			String location = conn.getHeaderField("Location");
			long responseTime = System.currentTimeMillis();
			int time = (int) ((responseTime - requestTime) / 1000);
			
			MyDebugUtils.e(TAG, "response code:" + res);
			
			if (res == HttpURLConnection.HTTP_OK) {
				MyDebugUtils.i(TAG, "request success");
				InputStream input = conn.getInputStream();
				// 先收齐字节再按UTF-8解码,跨块的多字节字符不被拆开
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				int count;
				byte []b = new byte[512];
				while ((count = input.read(b , 0 , 512)) != -1) {
					body.write(b, 0, count);
				}
				input.close();
				result = body.toString(CHARSET);
				MyDebugUtils.i(TAG, "result : " + result);
			} else if (res == HttpURLConnection.HTTP_MOVED_TEMP) { // follow the redirect with a plain request
				MyDebugUtils.i(TAG, "relocation" + location);
				URL re_url = new URL(location);
				HttpURLConnection re_conn = (HttpURLConnection) re_url.openConnection();
				int responseCode = re_conn.getResponseCode();
				if (responseCode == HttpURLConnection.HTTP_OK) {
					MyDebugUtils.e(TAG, "request success");
					InputStream input = re_conn.getInputStream();
					
					ByteArrayOutputStream body = new ByteArrayOutputStream();
					int count;
					byte []b = new byte[512];
					while ((count = input.read(b , 0 , 512)) != -1) {
						body.write(b, 0, count);
					}
					input.close();
					result = body.toString(CHARSET);
					MyDebugUtils.e(TAG, "result : " + result);
				} else {
					result = "error";
				}
				re_conn.disconnect();
			} else {
				MyDebugUtils.e(TAG, "request error");
				result = "error";
			}
			conn.disconnect();
		} catch (MalformedURLException e) {
			e.printStackTrace();
			result = "error";
		} catch (IOException e) {
			e.printStackTrace();
			result = "error";
		} 
		return result;
	}
	
	/**
	 * Delegates to the shared client; the handler's callbacks receive the response.
	 */
	public static void get(String urlString, AsyncHttpResponseHandler res)
	{
		client.get(urlString, res);
	}

	public static void get(String urlString, RequestParams params,
			JsonHttpResponseHandler res)
	{
		// The false argument leaves the URL itself unencoded while the params are appended as a
		// query string, and the full URL is logged before the request.
		String url = AsyncHttpClient.getUrlWithQueryString(false, urlString,
				params);
		MyDebugUtils.d("url",url);
		client.get(url, res);
	}

	public static void get(String uString, BinaryHttpResponseHandler bHandler)
	{
		client.get(uString, bHandler);
	}

	/**
	 * Re-attaches the cookie store on each call. When the application has none yet, it initializes
	 * one first and attaches that. The static get methods do not call this method.
	 */
	public static AsyncHttpClient getClient() {
		CookieStore cookieStore = MyApplication.getInstance().myCookieStore;
		if (cookieStore != null )
		{
			client.setCookieStore(cookieStore);
		} else {
			MyApplication.getInstance().initCookieStore();
			client.setCookieStore(MyApplication.getInstance().myCookieStore);
		}
		return client;
	}
}
