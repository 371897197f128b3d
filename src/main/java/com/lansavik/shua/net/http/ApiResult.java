/*
 * Represents an API outcome as a result code, an HTTP-like status and an optional message, and
 * builds it from the several JSON response shapes the server returns. fromJson checks the keys
 * result, error, UserFace, Flag and msg in that order, and the first one present decides the
 * outcome. Any unrecognised shape or unreadable value becomes ERROR with status 403. The string
 * overload parses the text and delegates to the object overload.
 */
package com.lansavik.shua.net.http;

import com.lansavik.shua.R;
import com.lansavik.shua.service.MyApplication;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiResult {

    public static final String KEY_RESULT = "result";
    public static final String KEY_ERROR = "error";
    /**
     * isError treats any result other than SUCCESS as an error, not just ERROR.
     */
    public static final int ERROR = 1, SUCCESS = 0;

    public int result = SUCCESS;
    public int statusCode = 200;
    public String errorMessage = null;

    public ApiResult(int result, int statusCode, String errorMsg) {
        this.result = result;
        this.statusCode = statusCode;
        this.errorMessage = errorMsg;
    }

    public ApiResult() {
        this(SUCCESS);
    }

    public ApiResult(int result) {
        this(result, 200, null);
    }

    public boolean isError () {
        return result != SUCCESS;
    }

    public static ApiResult fromJson(JSONObject obj) {
        System.out.println("json:" +obj);
        ApiResult rc;
        // Only the key's presence is checked and its value is never read, so {"result":1} still
        // counts as success.
        if (obj.has(KEY_RESULT)) {
            rc = new ApiResult();
        } else if (obj.has(KEY_ERROR)) {
            String error = null;
            try {
                error = obj.getString(KEY_ERROR);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            rc = new ApiResult(ERROR, 403, error);
        } else if (obj.has("UserFace")) {
            rc = new ApiResult();
        } else if(obj.has("Flag")){
            try {
                if(obj.getInt("Flag")==0)
                    return new ApiResult(ERROR, 403, obj.getString("msg"));
                if(obj.getInt("Flag")==2)
                    return new ApiResult();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            rc = new ApiResult(ERROR, 403, null);
        } else if(obj.has("msg")){
            try {
                // Here msg is a numeric code. 0 succeeds, while 2, 3 and 5 map to localized
                // messages from the application's string resources; any other number or a
                // non-numeric msg ends as a 403 error with no message.
                if(obj.getInt("msg")==0)
                    return new ApiResult();
                if(obj.getInt("msg")==2)
                    return new ApiResult(ERROR, 403, MyApplication.getInstance().getString(R.string.please_try_again_later_to_send_messages));
                if(obj.getInt("msg")==3)
                    return new ApiResult(ERROR, 403, MyApplication.getInstance().getString(R.string.have_more_than_the_day_send_number));
                if(obj.getInt("msg")==5)
                    return new ApiResult(ERROR, 403, MyApplication.getInstance().getString(R.string.phone_has_registered));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            rc = new ApiResult(ERROR, 403, null);
        } else {
            rc = new ApiResult(ERROR, 403, null);
        }
        return rc;
    }

    public static ApiResult fromJson(String json) {
        JSONObject obj = null;
        try {
            obj = new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // obj stays null when parsing fails, which gives the same message-less 403 error as an
        // unrecognised shape.
        if (obj != null) {
            return fromJson(obj);
        }
        return new ApiResult(ERROR, 403, null);
    }

    @Override
    public String toString() {
        return "Result [result=" + result + ", statusCode=" + statusCode + ", errorMessage=" + errorMessage + "]";
    }
}
