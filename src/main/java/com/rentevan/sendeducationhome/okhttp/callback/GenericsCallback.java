/*
 * Reads the body as one string and turns it into the concrete subclass's type argument through the
 * supplied IGenericsSerializator; when that argument is String, the raw text is returned without
 * conversion.
 */
package com.rentevan.sendeducationhome.okhttp.callback;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;

import okhttp3.Response;

public abstract class GenericsCallback<T>    extends Callback<T>
{
    IGenericsSerializator mGenericsSerializator;

    public GenericsCallback(IGenericsSerializator serializator)
    {
        mGenericsSerializator = serializator;
    }

    @Override
    public T parseNetworkResponse(Response response, int id) throws IOException
    {
        String string = response.body().string();

        // 取子类声明的泛型实参作为目标类型
        Class<T> entityClass = (Class<T>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        // The lookup needs a subclass whose direct superclass is GenericsCallback with a plain
        // class argument, e.g. new GenericsCallback<User>(s){}; an argument like List<User> fails
        // the Class cast.
        if(entityClass == String.class)
        {
            return (T) string;
        }

        T bean = mGenericsSerializator.transform(string, entityClass);
        return bean;
    }
}
