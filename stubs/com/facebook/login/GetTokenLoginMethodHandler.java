// Stand-in for the Facebook SDK's GetTokenLoginMethodHandler (a login method; type only).
package com.facebook.login;

public class GetTokenLoginMethodHandler {
}
