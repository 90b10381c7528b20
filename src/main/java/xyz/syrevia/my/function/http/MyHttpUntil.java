/*
 * Issues HTTP requests through one shared MyHttpConnection and returns the response body as bytes.
 * A typical call opens a fresh connection, applies the stored headers, encodes the stored
 * parameters or writes a given body, sends, and reads the response stream to its end. Only GET and
 * POST are sent as themselves. PUT, PATCH, HEAD, DELETE and OPTIONS go out as POST with a
 * "_method" field naming the intended method. Callback overloads hand the bytes to a
 * RollBackFunction, and delete reports a 204 to a DealSuccess.
 */
package xyz.syrevia.my.function.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.Map;

/**
 * Request helper reusing one MyHttpConnection, so parameters and cookies persist across calls;
 * a body is dropped once it is sent.
 */
public class MyHttpUntil {
    private MyHttpConnection myHttpConnection=new MyHttpConnection();
    private static final int JSON=0;
    /**
     * Never assigned in this class, so it stays 0, equal to JSON, and modelMediaType always sets
     * the JSON Content-type.
     */
    private int mediaType;
    public byte[] get(String path)throws IOException{
        myHttpConnection.ModelParameter();
        if (path.indexOf('?')<0&&myHttpConnection.getRequestBody()!=null){
            myHttpConnection.GET(path+'?'+new String(myHttpConnection.getRequestBody()));
        }else myHttpConnection.GET(path);
        // Headers must be applied after GET, because GET replaced the connection they would
        // otherwise be set on.
        myHttpConnection.modelRequestProperty();
        myHttpConnection.connection();
        return getBytes(myHttpConnection.getInputStream());
    }
    public void get(String path,RollBackFunction rollBackFunction)throws IOException{
        rollBackFunction.accept(get(path));
    }
    public byte[] post(String path)throws IOException{
        myHttpConnection.POST(path);
        // Headers go on before setRequestBody() opens the output stream, after which the
        // connection no longer accepts them.
        myHttpConnection.modelRequestProperty();
        myHttpConnection.ModelParameter();
        myHttpConnection.setRequestBody();
        myHttpConnection.connection();
        return getBytes(myHttpConnection.getInputStream());
    }
    public void post(String path,RollBackFunction rollBackFunction)throws IOException{
        rollBackFunction.accept(post(path));
    }
    public byte[] post(String path,byte[] requestBody)throws IOException,IllegalAccessException{
        myHttpConnection.POST(path);
        // Stores the JSON Content-type in the shared header map, so it also goes out on later
        // requests from this instance.
        modelMediaType();
        myHttpConnection.modelRequestProperty();
        // Throws IllegalAccessException if a body is still stored from an earlier call.
        myHttpConnection.setRequestBody(requestBody);
        myHttpConnection.setRequestBody();
        myHttpConnection.connection();
        return getBytes(myHttpConnection.getInputStream());
    }
    public void post(String path,byte[] requestBody,RollBackFunction rollBackFunction)throws IOException,IllegalAccessException{
        rollBackFunction.accept(post(path,requestBody));
    }
    // Sends a POST carrying the real method in the "_method" parameter
    private byte[] otherMethod(String path,String method)throws IOException,IllegalAccessException{
        myHttpConnection.POST(path);
        myHttpConnection.modelRequestProperty();
        // The "_method" entry stays in the shared parameter map after this call, so later requests
        // that encode parameters send it too until it is overwritten.
        setParameter("_method",method);
        myHttpConnection.ModelParameter();
        myHttpConnection.setRequestBody();
        myHttpConnection.connection();
        return getBytes(myHttpConnection.getInputStream());
    }
    private int delete(String path)throws IllegalAccessException,IOException{
        myHttpConnection.POST(path);
        myHttpConnection.modelRequestProperty();
        setParameter("_method", "DELETE");
        myHttpConnection.ModelParameter();
        // No connection() call here: asking for the response code sends the request, and the
        // response body is never read.
        myHttpConnection.setRequestBody();
        return myHttpConnection.getResponseCode();
    }
    public void delete(String path,DealSuccess dealSuccess)throws IOException,IllegalAccessException{
        // The callback runs only for 204 No Content; any other status is ignored.
        if (delete(path)==HttpURLConnection.HTTP_NO_CONTENT)dealSuccess.accept(HttpURLConnection.HTTP_NO_CONTENT);
    }
    public byte[] put(String path)throws IllegalAccessException,IOException{
        return otherMethod(path,"PUT");
    }
    public byte[] put(String path,byte[] requestBody)throws IOException,IllegalAccessException{
        // The raw body can't hold "_method", so it goes in the query string.
        myHttpConnection.POST(path+(path.indexOf('?')<0?'?':'&')+"_method=PUT");
        modelMediaType();
        myHttpConnection.modelRequestProperty();
        myHttpConnection.setRequestBody(requestBody);
        myHttpConnection.setRequestBody();
        myHttpConnection.connection();
        return getBytes(myHttpConnection.getInputStream());
    }
    public void put(String path,byte[] requestBody,RollBackFunction rollBackFunction)throws IOException,IllegalAccessException{
        rollBackFunction.accept(put(path,requestBody));
    }
    public void put(String path,RollBackFunction rollBackFunction)throws IOException,IllegalAccessException{
        rollBackFunction.accept(otherMethod(path,"PUT"));
    }
    public byte[] patch(String path)throws IllegalAccessException,IOException{
        return otherMethod(path,"PATCH");
    }
    public byte[] head(String path)throws IllegalAccessException,IOException{
        return otherMethod(path,"HEAD");
    }
    public String options(String path)throws IllegalAccessException,IOException{
        myHttpConnection.POST(path);
        myHttpConnection.modelRequestProperty();
        setParameter("_method","OPTIONS");
        myHttpConnection.ModelParameter();
        myHttpConnection.setRequestBody();
        // Reading a header field sends the request; the result is the Allow header, or null when
        // the response has none.
        return myHttpConnection.getHeaderField("Allow");
    }
    public void patch(String path,RollBackFunction rollBackFunction)throws IOException,IllegalAccessException{
        rollBackFunction.accept(otherMethod(path,"PATCH"));
    }
    /**
     * Reads byte by byte until end of stream, then closes the stream.
     */
    private byte[] getBytes(InputStream inputStream)throws IOException{
        ByteArrayOutputStream baos=new ByteArrayOutputStream();
        int b;
        while ((b=inputStream.read())!=-1)baos.write(b);
        inputStream.close();
        return baos.toByteArray();
    }
    public MyHttpUntil setParameter(String key,String value)throws IllegalAccessException{
        // Throws IllegalAccessException while the connection holds an unsent body.
        myHttpConnection.setParameter(key,value);
        return this;
    }
    public MyHttpUntil setParameter(Map<String,String> param)throws IllegalAccessException{
        myHttpConnection.setParameter(param);
        return this;
    }
    public MyHttpUntil setCookie(String key,String value){
        myHttpConnection.setCookie(key,value);
        return this;
    }
    private void modelMediaType(){
        switch (mediaType){
            case JSON:
                myHttpConnection.setRequestProperty("Content-type","application/json;charset=UTF-8");
        }
    }
}
