package app.login.callbacks;

import com.zallerix.liveme.ui.login.LoginActivity.LoginCallback;

import d.d.l0.w;
import d.d.r;

/**
 * Only holds the login handler and data source; it declares no methods of its own.
 */
public class PendingLoginCallback implements r.f_2 {

    public final LoginCallback loginHandler;
    public final w dataSource;

    public PendingLoginCallback(LoginCallback loginHandler, w dataSource) {
        this.loginHandler = loginHandler;
        this.dataSource = dataSource;
    }
}
