package com.peltavio.third_party_url.interFace;

public interface ThirdPartyUrlApiService {
}
