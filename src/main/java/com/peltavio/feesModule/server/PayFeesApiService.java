package com.peltavio.feesModule.server;

public interface PayFeesApiService {
}
