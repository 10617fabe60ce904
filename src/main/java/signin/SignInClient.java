package signin;

import gmsapi.Api;

import signinresult.AccountInfo;

/**
 * Client of the sign-in API.
 */
public interface SignInClient extends Api.Client {
    /**
     * Implementations must also meet the Api.Client contract that this interface extends.
     */
    void startSignIn();

    void saveAccountInfo(AccountInfo accountInfo);
}
