/*
 * Holds the five game-side callbacks for the whole process, shared by the code that reports
 * results and the code that shows them. H5Activity registers all five in onCreate, and Connect and
 * the bridge read the pay notifier when a pay fails. Each getter returns null until its setter has
 * run.
 */
package com.fenvoria;

/**
 * Holds the game's notifiers, which the channel adapter reports its results to.
 */
public class KunYouNotifier {
    /**
     * Created when the class loads, so getInstance needs no locking and always returns the same
     * object.
     */
    private static final KunYouNotifier instance = new KunYouNotifier();

    /**
     * The fields are volatile, so a notifier set on one thread is seen by reads on any other
     * thread without locking.
     */
    private volatile InitNotifier initNotifier;
    private volatile LoginNotifier loginNotifier;
    private volatile PayNotifier payNotifier;
    private volatile ExitNotifier exitNotifier;
    private volatile RealNameVerifyNotifier realNameVerifyNotifier;

    private KunYouNotifier() {
    }

    public static KunYouNotifier getInstance() {
        return instance;
    }

    public InitNotifier getInitNotifier() {
        return initNotifier;
    }

    public void setInitNotifier(InitNotifier initNotifier) {
        this.initNotifier = initNotifier;
    }

    public LoginNotifier getLoginNotifier() {
        return loginNotifier;
    }

    public void setLoginNotifier(LoginNotifier loginNotifier) {
        this.loginNotifier = loginNotifier;
    }

    public PayNotifier getPayNotifier() {
        return payNotifier;
    }

    public void setPayNotifier(PayNotifier payNotifier) {
        this.payNotifier = payNotifier;
    }

    public ExitNotifier getExitNotifier() {
        return exitNotifier;
    }

    public void setExitNotifier(ExitNotifier exitNotifier) {
        this.exitNotifier = exitNotifier;
    }

    public RealNameVerifyNotifier getRealNameVerifyNotifier() {
        return realNameVerifyNotifier;
    }

    public void setRealNameVerifyNotifier(RealNameVerifyNotifier realNameVerifyNotifier) {
        this.realNameVerifyNotifier = realNameVerifyNotifier;
    }
}
