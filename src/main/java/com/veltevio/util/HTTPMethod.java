/*
 * Static HTTP helpers. get and post return the response body as text. getZlib and postZlib carry
 * zlib-compressed payloads, using compress and decompress around getBytes, which drains a stream
 * into a byte array. get, post and postZlib catch all failures and return null, while getZlib
 * throws on a non-200 status or on any I/O error. postZlib checks networkAvailable first and
 * returns null without sending a request when no network is active.
 */
package com.veltevio.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.InputStreamEntity;
import org.apache.http.impl.client.DefaultHttpClient;

public class HTTPMethod
{
	public static String get(String uri)
	{
		BufferedReader reader = null;
		// 用于接收返回来的数据
		String result = null;
		try
		{
			// 指定使用GET请求方式
			HttpGet httpget = new HttpGet(uri);
			// 客户端使用GET方式执行请求，获取服务器端的回应
			HttpResponse response = new DefaultHttpClient().execute(httpget);
			// InputStream: 该输入流是从与当前HttpResponse关联的实体中获取响应的内容
			InputStream inStream = response.getEntity().getContent();
			// No charset is given to InputStreamReader, so the body is decoded with the platform
			// default.
			reader = new BufferedReader(new InputStreamReader(inStream));
			StringBuffer sb = new StringBuffer("");
			String lineSeparator = System.getProperty("line.separator"); // 获取系统默认的换行符
			String line = "";
			while( (line = reader.readLine()) != null )
			{
				// readLine strips line endings, so each line gets the system separator back and
				// the result always ends with one, e.g. a body "a\r\nb" comes back as "a\nb\n" on
				// Android.
				sb.append(line + lineSeparator);
			}
			// The finally block closes the reader as well, which covers the path where readLine
			// throws before this line is reached.
			reader.close();
			result = sb.toString();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if(reader != null)
			{
				try
				{
					reader.close();
				}
				catch(IOException ioe)
				{
					ioe.printStackTrace();
				}
			}
		}  
		// null means the request or read failed, including an unreachable host; an empty body
		// gives an empty string instead.
		return result;
	}
	
	public static String post(String uri , List<NameValuePair> rawParams)
	{ 
		BufferedReader reader = null;
		//用于接收返回来的数据
		String result = null;  
 
		try
		{
			// 定义HttpClient
			HttpClient client = new DefaultHttpClient();
			// 实例化HTTP方法,并指定为post请求方式
			HttpPost post = new HttpPost(uri); 
			//添加请求参数到请求对象
			post.setEntity(new UrlEncodedFormEntity(rawParams));
			// 发出请求并且获得服务器的返回
			HttpResponse httpResponse = client.execute(post);
			// 将HttpResponse对象中的实体取出放到InputStream中
			InputStream inStream = httpResponse.getEntity().getContent();
			reader = new BufferedReader(new InputStreamReader(inStream));   
			StringBuffer sb = new StringBuffer("");
			String line = "";  
			String lineSeparator = System.getProperty("line.separator"); // 获取系统默认的换行符
			while((line = reader.readLine()) != null)
			{
				sb.append(line + lineSeparator);
			}
			reader.close(); 
			result = sb.toString();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if(reader != null)
			{
				try
				{
					reader.close();
				}
				catch(IOException ioe)
				{
					ioe.printStackTrace();
				}
			}
		}
		return result;
	}
	
	//-------------------------------------------------------------------------------------------------------------------------------------------
	//方法:GET
	//参数:URL
	
	
	public static String getZlib(String url) throws Exception
	{
		URL dataUrl = new URL(url);
		
		HttpURLConnection connection = (HttpURLConnection)dataUrl.openConnection();
		// Only connecting is bounded, at 15 * 1000 = 15000 ms; no read timeout is set.
		connection.setConnectTimeout(15 * 1000);
		connection.setRequestMethod("GET");
		
		// Any status other than 200, including other 2xx codes, is raised as an exception after
		// disconnecting.
		if(connection.getResponseCode() != HttpURLConnection.HTTP_OK)
		{
			connection.disconnect();
			throw new Exception("获取数据来源信息失败!");
		}
		
		InputStream inStream = connection.getInputStream();
		byte[] data = getBytes(inStream);
	
		// Because decompress falls back to its input, a response that is not zlib still reaches
		// the UTF-8 decoding below as raw text.
		data = decompress(data);
		
		inStream.close();
		connection.disconnect();
		
		// The bytes are decoded as UTF-8 whatever the response headers say.
		return new String(data, "UTF-8");
	}
	
	public static String postZlib(Context context, String uri , String data) throws Exception
	{ 
		if(!networkAvailable(context))
		{
			return null;
		}
		
		String result = null;  
 
		try
		{
			// 定义HttpClient
			HttpClient client = new DefaultHttpClient();
			// 实例化HTTP方法,并指定为post请求方式
			HttpPost post = new HttpPost(uri); 
			//添加请求参数到请求对象
			byte[] postData = compress(data.getBytes());
			// The body is the zlib stream of the string's default-charset bytes, sent with its
			// exact byte length.
			post.setEntity(new InputStreamEntity(new ByteArrayInputStream(postData), postData.length));
			// 发出请求并且获得服务器的返回
			HttpResponse httpResponse = client.execute(post);
			// 将HttpResponse对象中的实体取出放到InputStream中
			InputStream inStream = httpResponse.getEntity().getContent();

			// The reply goes through the same decompress fallback, so a server answering
			// uncompressed still yields text.
			result = new String(decompress(getBytes(inStream)), "UTF-8");
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		// null covers both the no-network case and any request failure, and callers cannot tell
		// them apart.
		return result;
	}
	
	/**
	 * Runs a Deflater at its default level over the whole input and collects the output in 1 KB
	 * chunks; the output stream's starting size is the input length, used only as a capacity hint.
	 */
	public static byte[] compress(final byte[] input)
	{
		byte[] data = input;
        // 创建一个压缩器  
        Deflater compressor = new Deflater();  
        compressor.reset();  
        // 给压缩器设置输入
        compressor.setInput(data);  
        // finish marks the input as complete, which is what lets finished() become true; without
        // it the loop below would not end.
        compressor.finish();  
        // 创建一个输出流对象存放压缩后的数据  
        ByteArrayOutputStream bos = new ByteArrayOutputStream(data.length);  
        try {  
            byte[] buf = new byte[1024];  
            while (!compressor.finished()) {  
                // 使用压缩器进行压缩  
                int i = compressor.deflate(buf);  
                // 将压缩后的数据保存到bos中  
                bos.write(buf, 0, i);  
            }  
  
            // 将压缩后的数据转换成byte[] 数据  
            data = bos.toByteArray();  
        } catch (Exception e)  
        {  
            e.printStackTrace();
        } finally  
        {  
            try  
            {  
                bos.close();  
            } catch (IOException e) 
            {  
               e.printStackTrace();  
            }  
        }  
  
        // 关闭压缩器释放资源
       compressor.end();  
  
        // data is replaced only after the loop completes, so if an exception is thrown the caller
        // receives the uncompressed input.
        return data;
	}

	/**
	 * Inflates a zlib stream; on a format error or an incomplete stream the input comes back
	 * unchanged, so raw and decoded data look alike to callers.
	 */
	public static byte[] decompress(final byte[] input)
	{  
		byte[] data = input;
		
        // 创建解压缩器
        Inflater decompressor = new Inflater();  
        decompressor.reset();  
        // 设置解压缩的输入
        decompressor.setInput(data);  
        // The input length is only the starting capacity; the stream grows as inflated output
        // exceeds it.
        ByteArrayOutputStream bos = new ByteArrayOutputStream(data.length);  
        try
        {  
            byte[] buf = new byte[1024];  
            // Inflates 1 KB at a time until the zlib stream reports its end marker.
            while (!decompressor.finished())
            {  
                //解压缩
                int i = decompressor.inflate(buf);  
                // An empty or cut-off stream wants input that will never come.
                if (i == 0 && (decompressor.needsInput() || decompressor.needsDictionary()))
                {
                	throw new DataFormatException("incomplete zlib stream");
                }
                // 将解压缩的数据保存
                bos.write(buf, 0, i);  
            }  
  
            //将解压缩后的数据转换为byte[] 数据
           data = bos.toByteArray();  
        }
        catch (Exception e)
        {  
        	e.printStackTrace();
        }
        finally
        {  
            try 
            {  
                bos.close();  
            }
            catch (IOException e)
            {  
               e.printStackTrace();
            }  
        }  

        // 关闭解压缩器并释放资源
        decompressor.end();  
  
        return data;
	}
	
	// 读取输入流的全部字节
	public static byte[] getBytes(InputStream inStream) throws Exception
	{
		byte[] buf = new byte[1024];
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		int len;
		// Reads until end of stream, so this blocks until the sender finishes the body; closing
		// the stream is left to the caller.
		while((len = inStream.read(buf)) != -1)
		{
			bos.write(buf, 0, len);
		}
		return bos.toByteArray();
	}
	
	public static boolean networkAvailable(Context context)
	{  
		ConnectivityManager connectivityManager     = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);  
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();  
		// Only checks that some network is active and available, not that any server can be
		// reached.
		return (activeNetworkInfo != null && activeNetworkInfo.isAvailable());  
	}
}
