/*
 * Sends one HTTP request per call and hands the response bytes to a callback when the status is
 * 200. The convenience methods put JSON Content-type and Accept headers into a shared header map,
 * which also holds cookies, then call ajax with a 9000 ms connect timeout. GET variants put their
 * data in the query string, and POST variants put it in the body. ajax builds a fresh
 * HttpURLConnection each time, maps the method code through getRequestMethod, and reports success
 * as a boolean, turning I/O failures into false after printing the stack trace.
 */
package xyz.syrevia.my.function.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class OldHttpUntil {
    /**
     * Method codes accepted by ajax; getRequestMethod turns each into its HTTP name.
     */
    public static final byte GET=1;
    public static final byte POST=2;
    public static final byte PUT=3;
    public static final byte DELETE=4;
    public static final byte HEAD=5;
    public static final byte PATCH=6;
    public static final byte OPTIONS=7;
    public static final byte TRACE=8;
    /**
     * Persists across calls: cookies and the two JSON headers set by each helper stay for every
     * later request.
     */
    private Map<String,String> requestProperty=new HashMap<>();
    public OldHttpUntil setCookie(String key,String value){
        // Appends with ';': "a=1" then "b=2" yields "a=1;b=2".
        String nowCookie=requestProperty.get("Cookie");
        if (nowCookie==null){
            requestProperty.put("Cookie",key+"="+value);
        }else requestProperty.put("Cookie",nowCookie+";"+key+"="+value);
        return this;
    }
    public OldHttpUntil clearCookie(String key,String value){
        // Removes the whole Cookie header; the key and value arguments are not used.
        requestProperty.remove("Cookie");
        return this;
    }
    public boolean postJson(String path,String jsonString,RollBackFunction rollBackFunction)throws Exception{
        requestProperty.put("Content-type","application/json;charset=UTF-8");
        requestProperty.put("Accept","application/json;version=1.1");
        return ajax(path,jsonString,9000,POST,true,true,requestProperty,rollBackFunction);
    }
    public boolean post(String path,Map<String,String> parameter,RollBackFunction rollBackFunction)throws Exception{
        requestProperty.put("Content-type","application/json;charset=UTF-8");
        requestProperty.put("Accept","application/json;version=1.1");
        // The body is the key=value string from ModelParameter, sent with the same headers as
        // postJson.
        return ajax(path,ModelParameter(parameter),9000,POST,true,true,requestProperty,rollBackFunction);
    }
    public boolean getJson(String path,String jsonString,RollBackFunction rollBackFunction)throws Exception{
        requestProperty.put("Content-type","application/json;charset=UTF-8");
        requestProperty.put("Accept","application/json;version=1.1");
        if (jsonString==null)return ajax(path,null,9000,GET,true,false,requestProperty,rollBackFunction);
        // jsonString is appended after '?' as given, without URL encoding.
        return  ajax(path+"?"+jsonString,null,9000,GET,true,false,requestProperty,rollBackFunction);
    }
    public boolean get(String path,Map<String,String> parameter,RollBackFunction rollBackFunction)throws Exception{
        requestProperty.put("Content-type","application/json;charset=UTF-8");
        requestProperty.put("Accept","application/json;version=1.1");
        if (parameter==null)return ajax(path,null,9000,GET,true,false,requestProperty,rollBackFunction);
        // An empty map makes ModelParameter throw IOException here, before ajax, so get propagates
        // it instead of returning false.
        return ajax(path+"?"+ModelParameter(parameter),null,9000,GET,true,false,requestProperty,rollBackFunction);
    }
    public String ModelParameter(Map<String,String> parameter)throws IOException{
        if (parameter.size()==0) throw new IOException("不能处理空参数表");
        Set<String> set=parameter.keySet();
        StringBuilder builder=new StringBuilder();
        Iterator<String> it=set.iterator();
        String name;
        while (it.hasNext()){
            name=it.next();
            // Values are URL-encoded and keys appended raw, in hash map order: {a: "x y"} gives
            // "a=x+y".
            builder.append(name).append('=').append(URLEncoder.encode(parameter.get(name),"UTF-8"));
            if (it.hasNext())builder.append('&');
        }
        return builder.toString();
    }
    /**
     * The requestProperty argument, not the field, supplies the headers; the helpers pass the
     * field itself.
     */
    public boolean ajax(String path,String body,int timeOut,byte requestMethod,boolean doInput,boolean doOutPut,Map<String,String> requestProperty,RollBackFunction rollBackFunction)throws Exception{
        try{
            URL url=new URL(path);
            HttpURLConnection connection=(HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(timeOut);
            // An unknown method code makes getRequestMethod throw NoSuchMethodException, which
            // neither catch clause handles, so it leaves ajax.
            connection.setRequestMethod(getRequestMethod(requestMethod));
            connection.setDoInput(doInput);
            connection.setDoOutput(doOutPut);
            Iterator<String> iterator=requestProperty.keySet().iterator();
            String key;
            while (iterator.hasNext()){
                key=iterator.next();
                connection.setRequestProperty(key,requestProperty.get(key));
            }
            if (doOutPut){
                // Opening the output stream connects, so every header must already be set by the
                // loop above.
                OutputStream outputStream=connection.getOutputStream();
                outputStream.write(body.getBytes("UTF-8"));
                // For a status of 400 or above, getInputStream throws IOException, which the catch
                // below turns into false.
                InputStream inputStream=connection.getInputStream();
                // Only 200 counts as success; any other code reaching this check closes the
                // streams and returns false without calling the callback.
                if (connection.getResponseCode()==HttpURLConnection.HTTP_OK){
                    ByteArrayOutputStream baos=new ByteArrayOutputStream();
                    int b;
                    while ((b=inputStream.read())!=-1)baos.write(b);
                    inputStream.close();
                    outputStream.close();
                    // The callback runs after the streams are closed, with the whole response in
                    // memory.
                    rollBackFunction.accept(baos.toByteArray());
                    baos.close();
                    return true;
                }
                inputStream.close();
                outputStream.close();
                return false;
            }else{
                // With output disabled no body is sent, which is why the GET helpers pass null as
                // body.
                InputStream inputStream=connection.getInputStream();
                if (connection.getResponseCode()==HttpURLConnection.HTTP_OK){
                    ByteArrayOutputStream baos=new ByteArrayOutputStream();
                    int b;
                    while ((b=inputStream.read())!=-1)baos.write(b);
                    inputStream.close();
                    rollBackFunction.accept(baos.toByteArray());
                    baos.close();
                    return true;
                }
                inputStream.close();
                return false;
            }
        }catch(MalformedURLException e){
            e.printStackTrace();
            return false;
        }catch(IOException e){
            e.printStackTrace();
            return false;
        }
    }
    private String getRequestMethod(byte method)throws NoSuchMethodException{
        switch (method){
            case GET:
                return "GET";
            case POST:
                return "POST";
            case PUT:
                return "PUT";
            case DELETE:
                return "DELETE";
            case HEAD:
                return "HEAD";
            case PATCH:
                return "PATCH";
            case OPTIONS:
                return "OPTIONS";
            case TRACE:
                return "TRACE";
            default:throw new NoSuchMethodException("不能调用该requestMethod，请使用本类提供的方法");
        }
    }
}
