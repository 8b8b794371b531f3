/*
 * Has no fields; Gson ignores every key under this JSON object.
 */
package com.aldator.app.models.response.account;

public class ResponseContext{
}
