/*
 * Fetches a URL over HTTP and hands the response stream to an optional Strategy, so it can run on
 * a worker thread via run(). getUrlContent opens the connection and returns its input stream, or
 * null when connecting fails with an IOException; the receiver of the stream is responsible for
 * reading and closing it.
 */
package edu.calsavan.frvm.sistemas.utilidades;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class Connection implements Runnable {

	public static final String URL_CONNECT = "http://www.facultad.example/proyectoAsistencias/asistenciasR3.db";
	public static final String URL_CONNECT1 = "http://www.facultad.example/proyectoAsistencias/asistencia.db";
	private String url;
	private Strategy accion = null;

	public Connection(String url, Strategy accion) {
		this.url = url;
		this.accion = accion;
	}

	/**
	 * Leaves accion null, so run() opens the connection but passes the stream nowhere; use
	 * getUrlContent directly in that case.
	 */
	public Connection(String url) {
		this.url = url;
	}
	
	public void run() {
		InputStream res = getUrlContent(url);
		if (accion != null)
			accion.execute(res);
	}

	public InputStream getUrlContent(String urlServer) {
		URL url = null;
		try {
			url = new URL(urlServer);
		} catch (MalformedURLException e) {
			Log.e("MYAPP", "exception", e);
		}

		InputStream is = null;
		try {
			// HttpURLConnection defaults to GET, and getInputStream throws for HTTP error
			// statuses, landing in the catch below.
			HttpURLConnection con = (HttpURLConnection) url.openConnection();
			con.connect();
			is = con.getInputStream();
		} catch (IOException e) {
			Log.e("MYAPP", "exception", e);
			try {
				new BufferedReader(new InputStreamReader(is));
			} catch (Exception e2) {
				Log.e("MYAPP", "exception", e2);
			}

			try {
				InputStreamReader sr;
				StringBuilder builder;
				sr = new InputStreamReader(is, "UTF-8");
				builder = new StringBuilder();
				int bt;
				while ((bt = sr.read()) != -1) {
					builder.append((char) bt);
				}
				sr.close();
			} catch (Exception e2) {
				Log.e("MYAPP", "exception", e2);
			}
		}
		// Still null when the connection failed, so callers and any Strategy must accept null.
		return is;
	}

}
