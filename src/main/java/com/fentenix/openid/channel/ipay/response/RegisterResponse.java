package com.fentenix.openid.channel.ipay.response;

/** The gateway's registration reply: the new account signed in, as a login reply gives it. */
public class RegisterResponse extends LoginResponse {
}
