package com.norneVio.Ad360;

public final class R {

    //禁止new
    private R() {
    }
}
