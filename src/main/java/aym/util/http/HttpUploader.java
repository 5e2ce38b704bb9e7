/*
 * Sends a multipart/form-data POST by writing the HTTP/1.1 request by hand onto a plain or TLS
 * socket, then reads the whole reply and pulls the body out of it. The array upload first measures
 * the text parameters and every file part to get a Content-Length. It then writes the headers, the
 * parameters, and each file from its stream or byte array, reporting progress through the static
 * listener. That listener is shared state: the overload taking a ProgressListener sets it, runs
 * the array upload under the same class lock, and clears it afterwards, so only that call's upload
 * reports to it.
 */
package aym.util.http;

import aym.util.log.Logger;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.net.URL;
import java.util.Map;

import javax.net.ssl.SSLSocketFactory;

/**
 * 通过socket实现远程提交，同时实现了提交后远程是否成功接收并保存的进度条效果
 */
public class HttpUploader {
	private static final String TAG = "SocketHttpRequester";
	/**
	 * Set only by the four-argument upload and read by notifyProgress; null means progress is not
	 * reported.
	 */
	private static ProgressListener listener;

	/**
	 * 直接通过HTTP协议提交数据到服务器,实现如下面表单提交功能:
	 * <FORM METHOD=POST ACTION="..."
	 * 	enctype="multipart/form-data"> <INPUT TYPE="text" NAME="FormItem"
	 * 	VALUE="ItemData"> <INPUT TYPE="file" NAME="FormItem">
	 * </FORM>
	 * 
	 * @param urlPath
	 *            上传路径(注：避免使用localhost或127.0.0.1这样的路径测试，因为它会指向手机模拟器，你可以使用http://
	 *            //
	 *            IP:PORT/中的IP,这样做也不会有通讯问题,而且这样电脑也能访问，是测试的好方法)
	 * @param params
	 *            请求参数 key为参数名 value为参数值
	 * @param files
	 *            上传文件
	 * @return 服务器返回的数据
	 */
	public static synchronized String upload(String urlPath, Map<String, String> params,
			UploadFile[] files) throws Exception {
		// Boundary announced in the Content-Type header; parameter parts are opened by a line of
		// PREFIX followed by this value.
		String BOUNDARY = "---------------------------7da2137580612";
		String PREFIX = "--";
		String LINEND = "\r\n";

		// 整个即将上传的文件的总长度
		int filesLength = 0;

		// 文件上传相关内容(开始)
		for (UploadFile file : files) {
			// 文件上传时的实体content部分
			StringBuilder sb = new StringBuilder();
			// This first pass only measures: each file's part header is built to add its byte
			// count to filesLength, and nothing is sent here.
			sb.append(PREFIX);
			sb.append(BOUNDARY);
			sb.append(LINEND);
			sb.append("Content-Disposition: form-data;name=\"" + file.getFormName()
					+ "\";filename=\"" + file.getFileName() + "\"" + LINEND);
			sb.append("Content-Type: " + file.getContentType() + LINEND);
			sb.append(LINEND);
			sb.append(LINEND);

			// 文件的总长度
			filesLength += sb.toString().getBytes().length;
			// A file-backed part counts the File's length on disk, a byte-array part the array
			// length; for example a 1000-byte file with a 120-byte header adds 1120.
			if (file.getStream() != null) {
				filesLength += file.getFile().length();
			} else {
				filesLength += file.getBytes().length;
			}
		}

		// 参数部分:
		StringBuilder params_sb = new StringBuilder();
		// Each entry becomes a part made of a boundary line, a Content-Disposition naming the key,
		// a blank line, the value and a line end; an empty map adds nothing to the length.
		for (Map.Entry<String, String> entry : params.entrySet()) {
			params_sb.append(PREFIX);
			params_sb.append(BOUNDARY);
			params_sb.append(LINEND);
			params_sb.append("Content-Disposition: form-data; name=\""
					+ entry.getKey() + "\"" + LINEND);
			params_sb.append(LINEND);
			params_sb.append(entry.getValue());
			params_sb.append(LINEND);
		}

		// 总的长度
		int totallength = filesLength + params_sb.toString().getBytes().length
				+ "-----------------------------7da2137580612--\r\n".getBytes().length;
		URL url = new URL(urlPath);
		// A URL without an explicit port uses the scheme's default port. The request is written
		// by hand over a Socket, with TLS for https.
		int port = (url.getPort() == -1) ? url.getDefaultPort() : url.getPort();

		// For https the default SSLSocketFactory opens a TLS socket to the host; any other scheme
		// gets a plain socket to the resolved address.
		Socket socket = "https".equalsIgnoreCase(url.getProtocol())
				? SSLSocketFactory.getDefault().createSocket(url.getHost(), port)
				: new Socket(InetAddress.getByName(url.getHost()), port);
		// The try covers everything after the socket exists, so the finally closes it and the
		// upload streams even when writing or reading throws.
		try {
		OutputStream outStream = socket.getOutputStream();

		// 请求为POST
		String requestmethod = "POST " + (url.getPath().isEmpty() ? "/" : url.getPath())
				+ (url.getQuery() == null ? "" : "?" + url.getQuery()) + " HTTP/1.1" + "\r\n";
		outStream.write(requestmethod.getBytes());
		String accept = "Accept: image/gif, image/jpeg, image/pjpeg, image/pjpeg, "
				+ "application/x-shockwave-flash, application/xaml+xml, application/vnd.ms-xpsdocument, "
				+ "application/x-ms-xbap, application/x-ms-application, application/vnd.ms-excel, "
				+ "application/vnd.ms-powerpoint, application/msword, */*" + "\r\n";

		outStream.write(accept.getBytes());
		String language = "Accept-Language: zh-CN" + "\r\n";
		outStream.write(language.getBytes());
		String contenttype = "Content-Type: multipart/form-data; boundary="
				+ BOUNDARY + "\r\n";
		outStream.write(contenttype.getBytes());

		// totallength, computed before any byte is sent, is both this header's value and the total
		// passed to every progress call.
		String contentlength = "Content-Length: " + totallength + "\r\n";
		outStream.write(contentlength.getBytes());
		// Connection: close has the server end the connection after its reply, which is what lets
		// the readLine loops below stop on null.
		String alive = "Connection: close" + "\r\n";
		outStream.write(alive.getBytes());
		// The Host header always carries the port, including a default one such as 80 or 443.
		String host = "Host: " + url.getHost() + ":" + port + "\r\n";
		outStream.write(host.getBytes());
		// 写完HTTP请求头后根据HTTP协议再写一个回车换行
		outStream.write("\r\n".getBytes());
		// 把所有文本类型的实体数据发送出来
		// 进度条相关开始
		notifyProgress(1, totallength);
		// Progress is first reported as 1, then jumps to the byte size of all text parameters,
		// which go out before any file.
		outStream.write(params_sb.toString().getBytes());
		int hasWrite = params_sb.toString().getBytes().length;

		notifyProgress(hasWrite, totallength);

		// 把所有文件类型的实体数据发送出来
		for (UploadFile file : files) {
			// This second pass writes each file part: a boundary line, the same disposition and
			// type headers, a blank line, the content, then a line end.
			StringBuilder sbTmp = new StringBuilder();
			sbTmp.append("Content-Disposition: form-data;name=\""
					+ file.getFormName() + "\";filename=\"" + file.getFileName()
					+ "\"" + LINEND);
			sbTmp.append("Content-Type: " + file.getContentType() + LINEND);
			sbTmp.append(LINEND);
			outStream.write(("-----------------------------7da2137580612"
					+ LINEND + sbTmp.toString()).getBytes());
			// Streams are copied in 1024-byte chunks with progress reported after each chunk as a
			// running count, and are closed once read to the end; byte-array parts go out in one
			// write with no progress call.
			if (file.getStream() != null) {
				byte[] buffer = new byte[1024];
				int len = 0;
				while ((len = file.getStream().read(buffer, 0, 1024)) != -1) {
					outStream.write(buffer, 0, len);
					hasWrite += len;

					notifyProgress(hasWrite, totallength);
				}
				file.getStream().close();
			} else {
				outStream.write(file.getBytes(), 0, file.getBytes().length);
			}
			outStream.write(LINEND.getBytes());
		}
		// 数据结束标志
		outStream.write("-----------------------------7da2137580612--\r\n"
				.getBytes());

		// 提交后等待服务器响应
		BufferedReader reader = new BufferedReader(new InputStreamReader(
				socket.getInputStream()));
		StringBuffer buffer = new StringBuffer();
		// Only the first reply line is checked: if the connection closed without one or it lacks
		// "200", the result becomes "Error:" plus that line.
		String stringTmp = reader.readLine();
		if (stringTmp == null || stringTmp.indexOf("200") == -1) {// 读取web服务器返回的数据，判断请求码是否为200，如果不是200，代表请求失败
			buffer.append("Error:" + stringTmp);// 将本次读得的信息添加到缓冲区
			// The rest of an error reply is read and logged only when Logger is enabled; it never
			// reaches the returned string.
			if (Logger.isEnabled()) {
				StringBuffer errorBuffer = new StringBuffer(buffer.toString());// 将本次读得的信息添加到ERROR缓冲区(第一次错误信息)
				stringTmp = reader.readLine();
				while (stringTmp != null) {
					errorBuffer.append(stringTmp + "\n");
					stringTmp = reader.readLine();// 读取下行的数据
				}
				Logger.e("UploadFile", errorBuffer.toString());
			}
		} else {
			// On success every line is kept, headers and body alike, each followed by "\n";
			// reading ends when the server closes the connection.
			buffer.append(stringTmp + "\n");// 将本次读得的信息添加到缓冲区
			stringTmp = reader.readLine();
			while (stringTmp != null) {
				buffer.append(stringTmp + "\n");
				stringTmp = reader.readLine();// 读取下行的数据
			}
		}

		outStream.flush();
		outStream.close();
		reader.close();
		socket.close();

		// 处理返回的数据
		String result = buffer.toString();// 服务器反馈的所有信息
		// The first "Content-Length:" in the reply decides the body; the 15 characters of that
		// label are skipped and the rest of its line is parsed.
		int findString = buffer.indexOf("Content-Length:");// 获得服务器返回的出去http协议头部的实体数据的长度标记
		if (findString > -1) {// 如果存在，按长度截取出该字符串，其用户处理上传过程出现的状态信息(即上传的可能错误信息，如参数格式等)
			String str = result.substring(findString + 15);
			str = str.substring(0, str.indexOf("\n"));
			try {
				// 冒号后可能带有空格，先trim
				int dateLength = Integer.parseInt(str.trim());
				// A length of 0 returns an empty string; a negative length leaves the whole reply
				// as the result.
				if (dateLength == 0)// 上传成功，并无信息返回
					result = "";
				else if (dateLength > 0) { // 收到了返回信息
					// The body is cut from the end of the UTF-8 bytes, the extra 1 skipping the
					// "\n" added after the last line; a reply ending in a blank line and "OK" with
					// length 2 gives bytes ending "OK\n", so the slice starts 3 bytes from the end
					// and yields "OK".
					byte[] bi = result.getBytes("UTF-8");
					result = new String(bi, bi.length - dateLength - 1,
							dateLength, "UTF-8");// 返回的所有有效数据信息
					result = result.trim();
				}

			} catch (Exception ex) {
				Logger.e(
						TAG,
						ex.getClass().getName() + " : " + ex.getMessage());
				// If the length cannot be parsed or the slice falls out of range, the whole reply
				// is returned instead.
				result = buffer.toString();
			}
		}

		// 进度条相关
		notifyProgress(totallength, totallength);

		// Progress has just been reported as totallength of totallength, marking completion even
		// when byte-array parts sent no chunk updates.
		return result;
		} finally {
			// Runs on every path, so the socket and any file streams are closed after a failure
			// too.
			socket.close();
			for (UploadFile file : files) {
				if (file.getStream() != null) {
					file.getStream().close();
				}
			}
		}
	}

	/**
	 * 提交单个文件，包括相关参数
	 * 
	 * @param actionUrl
	 *            url地址
	 * @param params
	 *            参数集合:key为参数名 value为参数值
	 * @param file
	 *            要上传的文件
	 */
	public static String upload(String actionUrl, Map<String, String> params,
			UploadFile file) throws Exception {
		// Wraps the single file into a one-element array; progress goes nowhere, since the static
		// listener is null outside the four-argument overload.
		UploadFile[] files = new UploadFile[1];
		files[0] = file;
		return upload(actionUrl, params, files);
	}

	// 进度条相关
	public static synchronized String upload(String actionUrl, Map<String, String> params,
			UploadFile file, ProgressListener progressListener) throws Exception {
		// The listener is set inside this synchronized method and cleared in finally, so it is
		// null again even when the upload throws.
		listener = progressListener;
		try {
			return upload(actionUrl, params, new UploadFile[] { file });
		} finally {
			listener = null;
		}
	}

	/**
	 * 进度条回调，仅仅用于此工具包，所有用static声明，由外部赋值
	 */
	private static void notifyProgress(int sent, int total) {
		// Without a listener, progress reports are dropped.
		if (listener != null) {
			listener.onProgress(sent, total);
		}
	}
}
