package com.dallaro.android.client;

import java.io.IOException;
import java.util.Collections;

import org.androidannotations.annotations.EBean;
import org.springframework.http.HttpRequest;
import org.springframework.http.MediaType;
import org.springframework.http.client.ClientHttpRequestExecution;
import org.springframework.http.client.ClientHttpRequestInterceptor;
import org.springframework.http.client.ClientHttpResponse;

/**
 * Put on every service client's template by ClientServiceFactory: asks for JSON and hands the
 * request on unchanged otherwise.
 */
@EBean
public class HeaderInterceptor implements ClientHttpRequestInterceptor {

	@Override
	public ClientHttpResponse intercept(HttpRequest request, byte[] body,
			ClientHttpRequestExecution execution) throws IOException {
		request.getHeaders().setAccept(Collections.singletonList(MediaType.APPLICATION_JSON));
		return execution.execute(request, body);
	}
}
