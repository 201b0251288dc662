/*
 * Holds the shared HTTP clients and a single persistent cookie store that both clients use. Every
 * endpoint call goes through getClient, which creates the asynchronous or the synchronous client
 * on first use and attaches the store to it. Cookies received on one request are therefore sent on
 * later ones. The store rewrites each cookie's domain when the cookie is added and again when
 * cookies are read back, so entries saved earlier get the same treatment.
 */
package com.zenvolio.app.api;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.loopj.android.http.SyncHttpClient;

import java.util.List;

import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.cookie.ClientCookie;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.cookie.BasicClientCookie;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

/**
 * 访问接口。所有请求共用一个客户端和一个持久化的Cookie，登录时服务器设置的会话因此随每个请求发送。
 */
public final class ApiClient {

	private static AsyncHttpClient client = null;
	private static SyncHttpClient syncClient = null;
	private static PersistentCookieStore cookieStore = null;

	/**
	 * Built from the application context, so the store is not tied to whichever caller happened to
	 * create it first.
	 */
	private static synchronized PersistentCookieStore getCookieStore(Context context) {
		if (cookieStore == null) {
			cookieStore = new PersistentCookieStore(context.getApplicationContext()) {
				@Override
				public void addCookie(Cookie cookie) {
					super.addCookie(shareDomain(cookie));
				}

				@Override
				public List<Cookie> getCookies() {
					List<Cookie> cookies = super.getCookies();
					for (Cookie cookie : cookies)
						shareDomain(cookie);
					return cookies;
				}
			};
		}
		return cookieStore;
	}

	/**
	 * 各接口域名属于同一服务器：会话Cookie放到上级域名，发往每个接口域名（从存储读回的Cookie也一样）
	 */
	private static Cookie shareDomain(Cookie cookie) {
		String domain = cookie.getDomain();
		if (cookie instanceof BasicClientCookie && domain != null) {
			// Example: a domain of a.b.c becomes .b.c. A domain that starts with a dot, or has no
			// dot at all, is kept as is, though the domain attribute is still set. Cookies that
			// aren't BasicClientCookie pass through untouched.
			if (domain.indexOf('.') > 0)
				domain = domain.substring(domain.indexOf('.'));
			((BasicClientCookie) cookie).setDomain(domain);
			((BasicClientCookie) cookie).setAttribute(ClientCookie.DOMAIN_ATTR, domain);
		}
		return cookie;
	}

	/**
	 * 并发的请求各用自己的HttpContext（Cookie存储仍从客户端共用的上级取），否则一个请求会拿到另一个请求已释放的连接
	 */
	public static AsyncHttpClient createClient() {
		return new AsyncHttpClient() {
			@Override
			protected RequestHandle sendRequest(DefaultHttpClient httpClient, HttpContext httpContext,
					HttpUriRequest uriRequest, String contentType, ResponseHandlerInterface responseHandler,
					Context context) {
				// A fresh BasicHttpContext wrapping the shared one gives each request its own
				// attributes, while lookups it can't answer fall back to the parent, which is
				// where the cookie store is found.
				return super.sendRequest(httpClient, new BasicHttpContext(httpContext), uriRequest,
						contentType, responseHandler, context);
			}
		};
	}

	/**
	 * sync为true时在当前线程上同步执行（没有Looper的工作线程用）
	 */
	static synchronized AsyncHttpClient getClient(Context context, boolean sync) {
		// The two clients are cached separately and share the cookie store. The method is
		// synchronized so that two first calls can't create two clients.
		if (sync) {
			if (syncClient == null) {
				syncClient = new SyncHttpClient();
				syncClient.setCookieStore(getCookieStore(context));
			}
			return syncClient;
		}
		if (client == null) {
			client = createClient();
			client.setCookieStore(getCookieStore(context));
		}
		return client;
	}

	public static void getWithSharedClient(Context context, String url, RequestParams params,
			ApiResponseHandler handler) {
		getClient(context, false).get(context, url, params, new ApiHttpHandler(handler));
	}

	public static void post(Context context, String url, RequestParams params,
			ApiResponseHandler handler) {
		getClient(context, false).post(context, url, params, new ApiHttpHandler(handler));
	}

	public static void request(Context context, String url, RequestParams params,
			ApiResponseHandler handler) {
		post(context, url, params, handler);
	}
}
