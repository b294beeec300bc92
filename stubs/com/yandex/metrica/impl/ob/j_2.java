// Stand-in for AppMetrica billing's UtilsProvider (obfuscated j, not served here): the UI executor
// a(), the worker executor c(), the update policy d(), the purchase storage e(), the sender f().
package com.yandex.metrica.impl.ob;

import java.util.concurrent.Executor;

public interface j_2 {

    Executor a();

    Executor c();

    m_2 d();

    l_2 e();

    o_2 f();
}
