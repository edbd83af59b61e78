package app.notify;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Reflection helpers that swallow failures. A failure yields null or has no effect.
 */
public class ReflectUtils {
	/**
	 * Looks in cls, then only in its direct superclass; fields further up are not found. If the
	 * lookup or set fails, nothing is changed.
	 */
	public static void setField(Class cls, Object object, String field,
			Object val) {

		Field declaredField = null;
		try {

			try {
				declaredField = cls.getDeclaredField(field);
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			}
			if (declaredField == null) {
				Class superclass = cls.getSuperclass();
				declaredField = superclass.getDeclaredField(field);
			}
			declaredField.setAccessible(true);
			declaredField.set(object, val);
		} catch (Exception e) {
		}

	}

	/**
	 * Same lookup as setField. Returns null on failure, which looks the same as a null field
	 * value.
	 */
	public static Object getField(Class cls, Object object, String field) {
		Object ret = null;

		try {
			Field declaredField = null;
			try {
				declaredField = cls.getDeclaredField(field);
			} catch (NoSuchFieldException e) {

				e.printStackTrace();
			}
			if (declaredField == null) {
				Class superclass = cls.getSuperclass();
				declaredField = superclass.getDeclaredField(field);
			}

			declaredField.setAccessible(true);
			ret = declaredField.get(object);

		} catch (Exception e) {
		}

		return ret;
	}

	/**
	 * Finds only methods declared on cls itself, not inherited ones. Returns null on any failure,
	 * which looks the same as a null result.
	 */
	public static Object invokeMethod(Class cls, Object object,
			String methodName, Class[] classes, Object[] args) {

		try {
			Method declaredMethod = cls.getDeclaredMethod(methodName, classes);
			declaredMethod.setAccessible(true);
			return declaredMethod.invoke(object, args);
		} catch (Exception e) {

		}

		return null;
	}

	public static Object newInstance(Class cls, Class[] classes, Object[] args)

	{
		try {
			Constructor declaredConstructor = cls
					.getDeclaredConstructor(classes);
			declaredConstructor.setAccessible(true);
			return declaredConstructor.newInstance(args);
		} catch (Exception e) {

		}
		return null;

	}
}
