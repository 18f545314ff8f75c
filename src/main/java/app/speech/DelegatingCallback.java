package app.speech;

import android.database.sqlite.SQLiteDatabase;

import androidx.appcompat.widget.s0_2;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.crashlytics.AnalyticsDeferredProxy;
import com.google.firebase.crashlytics.internal.CrashlyticsNativeComponentDeferredProxy;
import com.google.firebase.crashlytics.internal.breadcrumbs.BreadcrumbHandler;
import com.google.firebase.crashlytics.internal.breadcrumbs.BreadcrumbSource;
import com.google.firebase.crashlytics.internal.common.SessionReportingCoordinator;
import com.google.firebase.crashlytics.internal.common.Utils;
import com.google.firebase.encoders.EncodingException;
import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;

import kotlin.jvm.functions.Function1;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/** One callback class for several roles; the mode selects the wrapped call. */
public final class DelegatingCallback
    implements androidx.activity.result.ActivityResultCallback, s0_2.a_2, c3.b_2.a_2,
    b3.v_2.b_2, BreadcrumbSource, Deferred.DeferredHandler, Continuation {

	/**
	 * Its type depends on the mode and on which interface method is called. A mismatch throws
	 * ClassCastException.
	 */
	public final Object target;
	public final int mode;

	@Override
	public void onActivityResult(Object o) {
		((Function1)target).invoke(o);
	}

	@Override
	public Object apply(Object o) {
		try {
			// Mode 2 sends an HTTP batch. Any other mode clears dropped-event counts in the given
			// database.
			switch (mode) {
				case 2: {
					// Posts the gzipped JSON batch and reads the server's response.
					s2.c_2 cctTransportBackend = (s2.c_2)target;
					s2.c_2.a_2 backendRequest = (s2.c_2.a_2)o;
					z4.c_2.s("CctTransportBackend", "Making request to: %s", backendRequest.a);
					HttpURLConnection connection = (HttpURLConnection)backendRequest.a.openConnection();
					// Connect timeout is 30000 ms. The read timeout comes from the backend's field
					// g.
					connection.setConnectTimeout(30000);
					connection.setReadTimeout(cctTransportBackend.g);
					connection.setDoOutput(true);
					// Redirects are not followed. 301, 302 and 307 are returned with their
					// Location so the caller can decide where to resend.
					connection.setInstanceFollowRedirects(false);
					connection.setRequestMethod("POST");
					connection.setRequestProperty("User-Agent", String.format("datatransport/%s android/", "3.1.2"));
					connection.setRequestProperty("Content-Encoding", "gzip");
					connection.setRequestProperty("Content-Type", "application/json");
					connection.setRequestProperty("Accept-Encoding", "gzip");
					String apiKey = backendRequest.c;
					if (apiKey != null) {
						connection.setRequestProperty("X-Goog-Api-Key", apiKey);
					}
					// Try-with-resources closes the gzip stream first, which writes the gzip
					// trailer before the connection stream closes.
					try (OutputStream outputStream = connection.getOutputStream();
					     OutputStream gzipOutputStream = new GZIPOutputStream(outputStream)) {
						cctTransportBackend.a.encode(backendRequest.b, new BufferedWriter(new OutputStreamWriter(gzipOutputStream)));
					}
					catch (ConnectException | UnknownHostException e) {
						z4.c_2.v("CctTransportBackend", "Couldn't open connection, returning with 500", e);
						return new s2.c_2.b_2(500, null, 0L);
					}
					catch (EncodingException | IOException e) {
						z4.c_2.v("CctTransportBackend", "Couldn't encode request, returning with 400", e);
						return new s2.c_2.b_2(400, null, 0L);
					}
					int responseCode = connection.getResponseCode();
					z4.c_2.H("CctTransportBackend", "Status Code: " + responseCode);
					z4.c_2.H("CctTransportBackend", "Content-Type: " + connection.getHeaderField("Content-Type"));
					z4.c_2.H("CctTransportBackend", "Content-Encoding: " + connection.getHeaderField("Content-Encoding"));
					// Only a 200 body is parsed. Other non-redirect codes return with no body read
					// and a wait time of 0.
					if (responseCode != 302 && responseCode != 301 && responseCode != 307) {
						if (responseCode != 200) {
							return new s2.c_2.b_2(responseCode, null, 0L);
						}
						s2.c_2.b_2 backendResponse;
						// The body is decompressed only when the server labels it gzip.
						try (InputStream inputStream = connection.getInputStream();
						     InputStream gzipInputStream = "gzip".equals(connection.getHeaderField("Content-Encoding"))
						         ? new GZIPInputStream(inputStream) : inputStream) {
							long nextRequestWaitMillis = ((t2.h_2)t2.n_2.a(new BufferedReader(new InputStreamReader(gzipInputStream)))).a;
							backendResponse = new s2.c_2.b_2(responseCode, null, nextRequestWaitMillis);
						}
						return backendResponse;
					}
					String location = connection.getHeaderField("Location");
					// A missing Location header makes new URL(null) throw MalformedURLException,
					// which leaves through rethrow.
					return new s2.c_2.b_2(responseCode, new URL(location), 0L);
				}
				default: {
					b3.v_2 eventStore = (b3.v_2)target;
					SQLiteDatabase database = (SQLiteDatabase)o;
					database.compileStatement("DELETE FROM log_event_dropped").execute();
					// The upload time comes from e.a() and is spliced into the SQL as a number.
					database.compileStatement("UPDATE global_log_event_state SET last_metrics_upload_ms=" + eventStore.e.a()).execute();
					return null;
				}
			}
		}
		catch (Throwable thrown) {
			// Checked exceptions pass out of apply unchanged, even though apply does not declare
			// them.
			throw rethrow(thrown);
		}
	}

	@Override
	public Object b() {
		switch (mode) {
			// Mode 3 delegates to b3.d_2. Any other mode passes each item from source.b.k() to
			// source.c.a with 1.
			case 3: {
				return ((b3.d_2)target).b();
			}
			default: {
				a3.o_2 source = (a3.o_2)target;
				for (u2.j_2 item : source.b.k()) {
					source.c.a(item, 1);
				}
				return null;
			}
		}
	}

	@Override
	public void handle(final Provider provider) {
		CrashlyticsNativeComponentDeferredProxy.a((CrashlyticsNativeComponentDeferredProxy)target, provider);
	}

	@Override
	public void registerBreadcrumbHandler(final BreadcrumbHandler breadcrumbHandler) {
		AnalyticsDeferredProxy.c((AnalyticsDeferredProxy)target, breadcrumbHandler);
	}

	@Override
	public Object then(final Task task) {
		switch (mode) {
			// Mode 9 expects a SessionReportingCoordinator target. Any other mode expects a
			// TaskCompletionSource.
			case 9: {
				return SessionReportingCoordinator.a((SessionReportingCoordinator)target, task);
			}
			default: {
				return Utils.b((TaskCompletionSource)target, task);
			}
		}
	}

	// Rethrows a checked exception from a method that does not declare it.
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// The cast to T is erased at runtime, so the original throwable propagates as it is. The
		// return type lets callers write "throw rethrow(...)".
		throw (T)thrown;
	}

	/**
	 * The mode must match the role the target is registered for. Nothing checks this here.
	 */
	public DelegatingCallback(Object target, int n) {
		mode = n;
		this.target = target;
	}

}
