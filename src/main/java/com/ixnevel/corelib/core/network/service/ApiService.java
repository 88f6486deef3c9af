package com.ixnevel.corelib.core.network.service;

public interface ApiService {
}
