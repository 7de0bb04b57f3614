/*
 * Turns a response string into an instance of the given class.
 */
package com.rentevan.sendeducationhome.okhttp.callback;

public interface IGenericsSerializator
{
    public <T> T transform(String response, Class<T> classOfT);
}
