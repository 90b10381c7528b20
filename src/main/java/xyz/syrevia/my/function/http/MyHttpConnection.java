/*
 * Builds and sends one HTTP request at a time through a fluent chain over HttpURLConnection. POST
 * or GET opens a fresh connection and must come first, since the timeout, header and response
 * methods act on that connection. Headers and cookies sit in a map that modelRequestProperty
 * copies onto the current connection. Parameters sit in another map that ModelParameter encodes
 * into the pending body, and setRequestBody() writes and clears that body. Neither map is cleared
 * here, so both carry over to later requests made with the same instance.
 */
package xyz.syrevia.my.function.http;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MyHttpConnection {
    private HttpURLConnection httpURLConnection;
    /**
     * Header name to value; a later put under the same name replaces the earlier value, except
     * Cookie, which setCookie appends to.
     */
    private Map<String,String> requestProperty=new HashMap<>();
    private Map<String,String> parameter;
    /**
     * Pending body bytes; while non-null, the parameter and body setters refuse further input.
     */
    private byte[] requestBody;
    public HttpURLConnection getHttpURLConnection(){return httpURLConnection;}
    public Map<String,List<String>> getHeaderFields(){return httpURLConnection.getHeaderFields();}
    public String getHeaderField(String key){return httpURLConnection.getHeaderField(key);}
    /**
     * Only valid after POST or GET, which create the connection; the value applies to that
     * connection alone, so it must be set again after the next POST or GET.
     */
    public MyHttpConnection setConnectTimeout(int timeout){
        httpURLConnection.setConnectTimeout(timeout);
        return this;
    }
    public MyHttpConnection setReadTimeout(int timeout){
        httpURLConnection.setReadTimeout(timeout);
        return this;
    }
    public MyHttpConnection POST(String path) throws IOException{
        URL url=new URL(path);
        httpURLConnection=(HttpURLConnection) url.openConnection();
        // The connection was just opened and is not yet connected, so setting the method is not
        // expected to raise ProtocolException, which is ignored.
        try {
            httpURLConnection.setRequestMethod("POST");
            // Output must be enabled before getOutputStream is used to write the body.
            httpURLConnection.setDoOutput(true);
            httpURLConnection.setDoInput(true);
        }catch (ProtocolException e){}
        return this;
    }
    public MyHttpConnection GET(String path)throws IOException{
        URL url=new URL(path);
        httpURLConnection=(HttpURLConnection) url.openConnection();
        try {
            httpURLConnection.setRequestMethod("GET");
        }catch (ProtocolException e){}
        // A GET sends no body, so one built for an earlier request is dropped.
        requestBody=null;
        return this;
    }
    public MyHttpConnection modelRequestProperty(){
        // Must run after POST or GET and before the body is written or the response read, because
        // HttpURLConnection rejects new headers once connected.
        for (String key:requestProperty.keySet()
             ) {
            httpURLConnection.setRequestProperty(key,requestProperty.get(key));
        }
        return this;
    }
    public MyHttpConnection setCookie(String key,String value){
        // Each cookie is appended with ';' as separator: setCookie("a","1") then
        // setCookie("b","2") gives "a=1;b=2"; repeating a key adds a second pair rather than
        // replacing it.
        String nowCookie=requestProperty.get("Cookie");
        if (nowCookie==null){
            requestProperty.put("Cookie",key+"="+value);
        }else requestProperty.put("Cookie",nowCookie+";"+key+"="+value);
        return this;
    }
    public MyHttpConnection setRequestProperty(String key,String value){
        requestProperty.put(key,value);
        return this;
    }
    public MyHttpConnection setParameter(String key,String value)throws IllegalAccessException{
        // Parameters are refused while a body is stored, since ModelParameter would overwrite that
        // body.
        if (requestBody!=null)throw new IllegalAccessException("不能给已经生成请求体的Connection添加请求参数");
        if (parameter==null)parameter=new HashMap<>();
        parameter.put(key,value);
        return this;
    }
    public MyHttpConnection setParameter(Map<String,String> param)throws IllegalAccessException{
        if (requestBody!=null)throw new IllegalAccessException("不能给已经生成请求体的Connection添加请求参数");
        if (parameter==null)parameter=new HashMap<>();
        parameter.putAll(param);
        return this;
    }
    public MyHttpConnection setRequestBody(String body)throws IllegalAccessException{
        if (requestBody!=null)throw new IllegalAccessException("不能给已经生成请求体的Connection添加请求体");
        // getBytes without a charset encodes with the platform default.
        requestBody=body.getBytes();
        return this;
    }
    public MyHttpConnection setRequestBody(byte[] body)throws IllegalAccessException{
        if (requestBody!=null)throw new IllegalAccessException("不能给已经生成请求体的Connection添加请求体");
        requestBody=body;
        return this;
    }
    /**
     * Writes the stored body to the connection, then drops it; the body must be set first.
     */
    public MyHttpConnection setRequestBody()throws IOException{
        httpURLConnection.getOutputStream().write(requestBody);
        requestBody=null;
        return this;
    }
    /**
     * Builds "k1=v1&k2=v2" from the parameters, with URL-encoded values, in hash map order, and
     * stores it as the body.
     */
    public MyHttpConnection ModelParameter()throws IOException{
        // With no parameters, the stored body, if any, is left as it is.
        if (parameter==null||parameter.size()==0) return this;
        Set<String> set=parameter.keySet();
        StringBuilder builder=new StringBuilder();
        Iterator<String> it=set.iterator();
        String name;
        while (it.hasNext()){
            name=it.next();
            // Only values are encoded and keys are appended raw: {q: "a b"} gives "q=a+b".
            builder.append(name).append('=').append(URLEncoder.encode(parameter.get(name),"UTF-8"));
            if (it.hasNext())builder.append('&');
        }
        // Replaces any earlier body; from here setParameter throws until setRequestBody() or GET
        // clears it.
        requestBody=builder.toString().getBytes();
        return this;
    }
    public MyHttpConnection connection()throws IOException {
        // getContent makes the connection send the request and fetch the response; its returned
        // object is discarded and the response is read later through getInputStream.
        httpURLConnection.getContent();
        return this;
    }
    public InputStream getInputStream()throws IOException {
        return httpURLConnection.getInputStream();
    }
    public int getResponseCode()throws IOException{
        return httpURLConnection.getResponseCode();
    }
    public String getResponseMessage()throws IOException{
        return httpURLConnection.getResponseMessage();
    }
    public byte[] getRequestBody(){
        return requestBody;
    }
}
