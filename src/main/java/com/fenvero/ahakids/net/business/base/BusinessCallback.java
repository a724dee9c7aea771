/*
 * Retrofit callback that routes every outcome into one of two hooks, both empty until a subclass
 * overrides them. A body with code 0 goes to onBusinessOk. A non-zero code, a missing body or a
 * transport failure goes to onBusinessException, and the last two arrive as locally built
 * responses.
 */
package com.fenvero.ahakids.net.business.base;

import com.fenvero.ahakids.R;
import com.fenvero.ahakids.framework.App;
import com.fenvero.ahakids.util.LogUtil;

import java.net.UnknownHostException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BusinessCallback<T extends BusinessResponse> implements Callback<T> {

	@Override
	public void onResponse(Call<T> call, Response<T> response) {
		if (response != null && response.body() != null && response.body() instanceof BusinessResponse) {
			T resp = response.body();
			if (resp != null) {
				if (resp.code == 0) {
					onBusinessOk(resp);
				} else {
					onBusinessException(resp);
				}
			}
		} else {
			// A null body, which Retrofit gives for non-2xx statuses, becomes a -999 response with
			// the generic network-error text.
			onBusinessException(genExceptionBusinessResponse());
		}
	}

	@Override
	public void onFailure(Call<T> call, Throwable t) {
		LogUtil.logError("", t);
		// An unresolvable host gets the timeout text; every other failure gets the generic
		// network-error text.
		if (t instanceof UnknownHostException) {
			onBusinessException(genExceptionBusinessResponse(App.getInstance().getString(R.string.common_net_timeout)));
		} else {
			onBusinessException(genExceptionBusinessResponse());
		}
	}

	private BusinessResponse genExceptionBusinessResponse() {
		return genExceptionBusinessResponse(App.getInstance().getString(R.string.common_net_error));
	}

	private BusinessResponse genExceptionBusinessResponse(String msg) {
		// -999 is the code of every response this class builds itself.
		return new BusinessResponse(-999, msg);
	}

	public void onBusinessOk(T resp) {

	}

	public void onBusinessException(BusinessResponse resp) {

	}
}
