// Stand-in for the Facebook SDK's LoginClient and its login Request (types only).
package com.facebook.login;

public class LoginClient {
    public static class Request {
    }
}
