package com.loopj.android.http;

import android.os.SystemClock;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.HashSet;
import java.util.Iterator;

import javax.net.ssl.SSLException;

import org.apache.http.NoHttpResponseException;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.protocol.HttpContext;

final class y implements HttpRequestRetryHandler
{
	private final int  c;
	private final int  d;
	private static final HashSet<Class<?>> a = new HashSet();
	private static final HashSet<Class<?>> b = new HashSet();

	// Retry count and sleep time are fixed; the arguments are not used.
	public y(int maxRetries, int sleepTimeMillis)
	{
		this.c = 5;
		this.d = 1500;
	}

	private static boolean a(HashSet<Class<?>> set, Throwable throwable)
	{
		Iterator iterator = set.iterator();
		do
		{
			if (!iterator.hasNext())
				return false;
		} while (!((Class)iterator.next()).isInstance(throwable));
		return true;
	}

	@Override
	public final boolean retryRequest(IOException exception, int executionCount, HttpContext context)
	{
		boolean retry = true;
		boolean result = false;
		Boolean requestSent = (Boolean)context.getAttribute("http.request_sent");
		boolean sent = requestSent != null && requestSent.booleanValue();
		if (executionCount > this.c)
			retry = false;
		else if ((!a(a, exception)) && (a(b, exception)))
			retry = false;
		if (!retry || (HttpUriRequest)context.getAttribute("http.request") != null)
		{
			if (retry)
				SystemClock.sleep(this.d);
			else
				exception.printStackTrace();
			result = retry;
		}
		return result;
	}

	static
	{
		a.add(NoHttpResponseException.class);
		a.add(UnknownHostException.class);
		a.add(SocketException.class);
		b.add(InterruptedIOException.class);
		b.add(SSLException.class);
	}
}
