/*
 * Runs one HTTP GET, form POST or file download on a background thread. It reports the outcome to
 * native code through callbacks tagged with a caller handle. A caller first picks the mode with
 * SetGET, SetPOST or SetDownload, then executes the task. GET and POST read the whole body,
 * possibly gzip-compressed, as text and report it with the status code from the worker thread.
 * Downloads write to a temp file and then rename it. onPostExecute, on the UI thread, reports
 * failure and the no-content case.
 */
package com.DalbeVel.DragonFlightChina;

import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

class HttpRequester extends AsyncTask<String, Void, Void>
{
	/**
	 * One client per task; doInBackground shuts its connection manager down at the end, so each
	 * task serves a single request.
	 */
	private final HttpClient	Client          	= new DefaultHttpClient();
	private String				Error				= null;
	/**
	 * Stays null unless a GET or POST gets past the start of reading its body; onPostExecute
	 * treats null as no content.
	 */
	private String				m_content			= null;
	private String				m_type				= "";
	/**
	 * Caller-chosen id passed back with every native callback, so native code can match a response
	 * to its request.
	 */
	private int					m_handle			= 0;
	private String				m_address			= "";
	private String				m_data				= "";
	private String				m_filename			= "";
	/**
	 * Set to 0 when a required address, data or filename is empty, or the request fails.
	 * onPostExecute then reports failure.
	 */
	private int					m_succeed			= 1;

	public void SetGET(int handle, String address)
	{
		m_type		= "GET";
		m_handle	= handle;
		m_address 	= address;
	}
	
	public void SetPOST(int handle, String address, String data)
	{
		m_type		= "POST";
		m_handle	= handle;
		m_address 	= address;
		m_data		= data;
	}
	
	public void SetDownload(int handle, String address, String filename)
	{
		m_type		= "DOWNLOAD";
		m_handle	= handle;
		m_address 	= address;
		m_filename 	= filename;
	}

	@Override
	protected void onPreExecute()
	{

	}

	@Override
	protected Void doInBackground(String... urls)
	{
		// Downloads are handled apart from GET and POST, and their catch takes every exception,
		// not just protocol and I/O errors.
		if ("DOWNLOAD" == m_type)
		{
			try
			{
				if (0 < m_filename.length() && 0 < m_address.length())
				{
					// Data is streamed to a temp_-prefixed name in external storage, so an
					// incomplete copy stays under the temp name.
					String FileName = MainActivity.GetExternalStorageDirectory() + "/temp_" + m_filename;
					HttpUriRequest httpGet = new HttpGet(m_address);
					// Asking for gzip means the body may arrive compressed; the Content-Encoding
					// check below decides whether to unwrap it.
					httpGet.addHeader("Accept-Encoding", "gzip");
					HttpResponse response = Client.execute(httpGet);
					InputStream inputStream = null;
	                OutputStream out = null; 
	                try 
	                {
	                	inputStream = response.getEntity().getContent();
	                	
	                	Header contentEncoding = response.getFirstHeader("Content-Encoding");
	            	    // Only a gzip Content-Encoding, in any letter case, triggers
	            	    // decompression; any other or absent encoding is read as it is.
	            	    if (contentEncoding != null && contentEncoding.getValue().equalsIgnoreCase("gzip")) 
	            	    {
	            	        inputStream = new GZIPInputStream(inputStream);
	            	    }
	                	
	                	File file = new File(FileName);
	                	
	                    out = new FileOutputStream(file);

	                    byte[] buffer = new byte[4096];
	                    while(true)
	                	{
	                		// read returns -1 at end of stream; otherwise the c bytes read, at
	                		// most 4096, are written out.
	                		int c = inputStream.read(buffer, 0, buffer.length);
	                		if (-1 == c)
	                		{
	                			break;
	                		}
	                		
	                		out.write(buffer, 0, c);
	                	}
	                } 
	                finally 
	                {
	                	// Each stream is closed only if it was opened, since either may still be
	                	// null when an exception is thrown.
	                	if (null != out)
	                	{
	                		out.flush();
	                		out.close();
	                	}
	                	if (null != inputStream)
	                	{
	                		inputStream.close(); 
	                	}
	                }
	                
	                // Renamed only after a whole copy: a copy that threw skips this.
	                File from = new File(FileName);
	                File to = new File(MainActivity.GetExternalStorageDirectory() + "/" + m_filename);
	                from.renameTo(to);
				}
				else
				{
					// A missing filename or address counts as a failure, and no request is made.
					m_succeed = 0;
				}
			}
			catch (Exception e)
			{
				m_succeed = 0;
			}
		}
		else
		{
			try
			{
				if ("GET" == m_type)
				{
					if (0 < m_address.length())
					{
						HttpGet httpGet = new HttpGet(m_address);
			        	httpGet.addHeader("Accept-Encoding", "gzip");
			        	HttpResponse response = Client.execute(httpGet);			        	
			        	InputStream inputStream = response.getEntity().getContent();
			        	
			        	Header contentEncoding = response.getFirstHeader("Content-Encoding");
			    	    if (contentEncoding != null && contentEncoding.getValue().equalsIgnoreCase("gzip")) 
			    	    {
			    	        inputStream = new GZIPInputStream(inputStream);
			    	    }

			    	    // Set to non-null before reading, so that if reading throws, onPostExecute
			    	    // sends only the failure callback and not the empty no-content one.
			    	    m_content = "";
			        	BufferedReader br = new BufferedReader(new InputStreamReader(inputStream));
						StringBuilder sb = new StringBuilder();
						String line;
						// readLine drops line breaks, so a multi-line body arrives joined into one
						// line; for example, "a\nb" becomes "ab".
						while((line = br.readLine()) != null)
				        {
				            sb.append(line);
				        }
				        br.close();
				        
				        m_content = sb.toString();
				      
			    		// Called on the background thread, with whatever status code came back,
			    		// including error codes such as 404.
			    		MainActivity.nativeOnReceivedHttpRequest(m_handle, m_content, response.getStatusLine().getStatusCode());
					}
					else
					{
						m_succeed = 0;
					}
				}
				else if ("POST" == m_type)
				{
					// A POST needs both an address and non-empty data; otherwise it is a failure
					// and no request is sent.
					if (0 < m_address.length() && 0 < m_data.length())
					{
			        	HttpPost httpPost = new HttpPost(m_address);
			        	httpPost.addHeader("Accept-Encoding", "gzip");
			        	
			        	ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			        	
			        	String 	data 	= m_data;
			        	String 	key 	= "";
			        	String 	value 	= "";
			        	// True while reading a key; false after '=' until the next '&'.
			        	boolean	iskey	= true;
			        	
			        	// Split "key=value&key=value" into form parameters
			        	for (int i = 0; i < data.length(); i++)
			        	{
			        		// For "a=1&b=&c=3" this yields pairs a=1 and c=3, and b is dropped
			        		// because its value is empty. A second '=' inside a value is skipped,
			        		// so "k=x=y" sends k with value "xy".
			        		if ('&' == data.charAt(i))
			        		{
			        			if (0 < key.length() && 0 < value.length())
					    		{
			        				nameValuePairs.add(new BasicNameValuePair(key, value));
					    		}
			        			
			        			iskey	= true;
			        			key		= "";
			        			value	= "";
			        		}
			        		else if ('=' == data.charAt(i))
			        		{
			        			iskey = false;
			        		}
			        		else if (iskey)
			        		{
			        			key += data.charAt(i);
			        		}
			        		else
			        		{
			        			value += data.charAt(i);
			        		}
			        	}
			        	
			        	// The last pair has no trailing '&', so it is added here after the loop.
			        	if (0 < key.length() && 0 < value.length())
			    		{
							nameValuePairs.add(new BasicNameValuePair(key, value));
			    		}
			        	
						// Pairs are URL-encoded here as UTF-8, so input that is already
						// percent-encoded is encoded twice: "%20" is sent as "%2520".
						UrlEncodedFormEntity entityRequest = new UrlEncodedFormEntity(nameValuePairs, "UTF-8");
			        	httpPost.setEntity(entityRequest);
			        	httpPost.addHeader("Accept-Encoding", "gzip");
			        	HttpResponse response = Client.execute(httpPost);

			        	InputStream inputStream = response.getEntity().getContent();
			        	
			        	Header contentEncoding = response.getFirstHeader("Content-Encoding");
			    	    if (contentEncoding != null && contentEncoding.getValue().equalsIgnoreCase("gzip")) 
			    	    {
			    	        inputStream = new GZIPInputStream(inputStream);
			    	    }
			        	
			    	    m_content = "";
			        	BufferedReader br = new BufferedReader(new InputStreamReader(inputStream));
						StringBuilder sb = new StringBuilder();
						String line;
						while((line = br.readLine()) != null)
				        {
				            sb.append(line);
				        }
				        br.close();
				        
				        m_content = sb.toString();
				      
			    		MainActivity.nativeOnReceivedHttpRequest(m_handle, m_content, response.getStatusLine().getStatusCode());
					}
					else
					{
						m_succeed = 0;
					}
				}
	        
			}
			catch (ClientProtocolException e)
			{
				Log.i("Moderato", "ClientProtocolException");
				m_succeed = 0;
			}
			catch (IOException e)
			{
				Log.i("Moderato", "IOException");
				m_succeed = 0;
			}
		}
		
		// Runs after every path so the client's connections are released; the client cannot serve
		// another request afterwards.
		Client.getConnectionManager().shutdown();
		return null;
	}

	@Override
	protected void onPostExecute(Void unused)
	{
		if (null != Error)
		{
			System.out.println(Error);
		}
		else
		{
			// A failure callback goes out whenever m_succeed is 0.
			if (0 == m_succeed)
			{
	    		MainActivity.nativeOnFailedToReceiveHttpRequest(m_handle);
			}
			
	    	// m_content is still null after any download and after a GET or POST that failed
	    	// before reading. Those cases also get a received callback with empty text and status
	    	// 0, so a failed download gets both callbacks.
	    	if (null == m_content)
	    	{
	    		MainActivity.nativeOnReceivedHttpRequest(m_handle, "", 0);
	    	}
		}
	}
}
