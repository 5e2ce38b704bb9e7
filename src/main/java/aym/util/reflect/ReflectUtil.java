package aym.util.reflect;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public final class ReflectUtil {
	
	private static ReflectUtil instance = null;
	/**
	 * Created on first call. The class keeps no other state, so which instance a caller gets makes
	 * no difference.
	 */
	public static ReflectUtil getInstance() {
		if(instance==null) instance = new ReflectUtil();

		return instance;
	}
	
	public Object getProperty(Object target,String property) throws Exception{
		return getProperty(target,property,true);
	}
	
	public void setProperty(Object target,String property,Object value)throws Exception{
		setProperty(target, property, value,true);
	}
	
	/**
	 * Example: (true, "name") gives "getName". The property must be non-empty, or substring
	 * throws.
	 */
	private String buildAccessorName(boolean get,String property){
		StringBuilder accessor_name = new StringBuilder();
		accessor_name.append(get?"get":"set");
		accessor_name.append(property.substring(0, 1).toUpperCase());
		accessor_name.append(property.substring(1));
		
		return accessor_name.toString();
	}

	/**
	 * Lists the class's own fields first, then each superclass's, stopping before Object. clazz
	 * needs a non-null superclass, so passing Object or an interface fails.
	 */
	public Field[] getAllDeclaredFields(Class clazz){
		Field[] fields,super_fields,kid_fields;
		fields = clazz.getDeclaredFields();

		/* Scan fields from super classes. */
		if(!clazz.getSuperclass().getName().equals(Object.class.getName())){
			super_fields = getAllDeclaredFields(clazz.getSuperclass());
			kid_fields = new Field[fields.length+super_fields.length];
			for (int i = 0; i < fields.length; i++) {
				kid_fields[i] = fields[i];
			}
			for (int i = 0; i < super_fields.length; i++) {
				kid_fields[i+fields.length] = super_fields[i];
			}
			return kid_fields;
		}
		return fields;
	}

	/**
	 * Walks up the superclass chain. If no class declares the field, the exception thrown is the
	 * one from the class just below Object.
	 */
	public Field findDeclaredField(Class clazz,String fieldName)
		throws NoSuchFieldException {
		try {
			return clazz.getDeclaredField(fieldName);
		} catch(NoSuchFieldException e) {
			if (!clazz.getSuperclass().getName().equals(Object.class.getName())) {
				return findDeclaredField(clazz.getSuperclass(), fieldName);
			} else {
				throw e;
			}
		}
	}

	public Field findPublicField(Class clazz,String fieldName)
		throws NoSuchFieldException {
		try {
			return clazz.getField(fieldName);
		} catch(NoSuchFieldException e) {
			if (!clazz.getSuperclass().getName().equals(Object.class.getName())) {
				return findPublicField(clazz.getSuperclass(), fieldName);
			} else {
				throw e;
			}
		}
	}

	/**
	 * getFields already includes inherited public fields, so each superclass's fields appear again
	 * here; callers must expect duplicates.
	 */
	public Field[] getAllPublicFields(Class clazz){
		Field[] fields,super_fields,kid_fields;
		fields = clazz.getFields();

		/* Scan fields from super classes. */
		if(!clazz.getSuperclass().getName().equals(Object.class.getName())){
			super_fields = getAllPublicFields(clazz.getSuperclass());
			kid_fields = new Field[fields.length+super_fields.length];
			for (int i = 0; i < fields.length; i++) {
				kid_fields[i] = fields[i];
			}
			for (int i = 0; i < super_fields.length; i++) {
				kid_fields[i+fields.length] = super_fields[i];
			}
			return kid_fields;
		}
		return fields;
	}

	/**
	 * Includes private methods. An overridden method appears once for each class that declares it,
	 * subclass first.
	 */
	public Method[] getAllDeclaredMethods(Class clazz){
		Method[] methods,super_methods,kid_methods;
		methods = clazz.getDeclaredMethods();

		/* Scan methods from super classes. */
		if(!clazz.getSuperclass().getName().equals(Object.class.getName())){
			super_methods = getAllDeclaredMethods(clazz.getSuperclass());
			kid_methods = new Method[methods.length+super_methods.length];
			for (int i = 0; i < methods.length; i++) {
				kid_methods[i] = methods[i];
			}
			for (int i = 0; i < super_methods.length; i++) {
				kid_methods[i+methods.length] = super_methods[i];
			}
			return kid_methods;
		}
		return methods;
	}

	/**
	 * The parameter types must match the declaration exactly; the lookup does no widening or
	 * boxing.
	 */
	public Method findDeclaredMethod(Class clazz,String methodName,
			Class[] parameterTypes)
		throws NoSuchMethodException {
		try {
			return clazz.getDeclaredMethod(methodName, parameterTypes);
		} catch(NoSuchMethodException e){
			if (!clazz.getSuperclass().getName().equals(Object.class.getName())) {
				return findDeclaredMethod(clazz.getSuperclass(), methodName, parameterTypes);
			} else {
				throw e;
			}
		}
	}

	/**
	 * getMethods already includes inherited public methods, Object's among them, so each level
	 * adds repeats.
	 */
	public Method[] getAllPublicMethods(Class clazz){
		Method[] methods,super_methods,kid_methods;
		methods = clazz.getMethods();

		/* Scan methods from super classes. */
		if(!clazz.getSuperclass().getName().equals(Object.class.getName())){
			super_methods = getAllPublicMethods(clazz.getSuperclass());
			kid_methods = new Method[methods.length+super_methods.length];
			for (int i = 0; i < methods.length; i++) {
				kid_methods[i] = methods[i];
			}
			for (int i = 0; i < super_methods.length; i++) {
				kid_methods[i+methods.length] = super_methods[i];
			}
			return kid_methods;
		}
		return methods;
	}

	public Method findPublicMethod(Class clazz,String methodName,
			Class[] parameterTypes)
		throws NoSuchMethodException {
		try {
			return clazz.getMethod(methodName, parameterTypes);
		} catch(NoSuchMethodException e){
			if (!clazz.getSuperclass().getName().equals(Object.class.getName())) {
				return findPublicMethod(clazz.getSuperclass(), methodName, parameterTypes);
			} else {
				throw e;
			}
		}
	}

	/**
	 * The field must exist even though the value is read through a public getter. Without
	 * isSearchSuper, only fields declared on the runtime class itself count.
	 */
	public Object getProperty(Object target,String property,boolean isSearchSuper) throws Exception{

		Class clazz = target.getClass();
		Field field = isSearchSuper?findDeclaredField(clazz,property):clazz.getDeclaredField(property);
		Class fieldType = field.getType();
		String accessor_name = buildAccessorName(true,property);
		Method accessor = null;

		if(!fieldType.equals(boolean.class)&&!fieldType.equals(Boolean.class)){
            accessor = clazz.getMethod(accessor_name);
		}else{
            // Boolean properties may use an "is" prefix instead of "get"
            try {
            	accessor = clazz.getMethod(accessor_name);
            } catch(Exception e){
                accessor_name = accessor_name.substring(3);
                if(accessor_name.indexOf("Is")==0){
                    accessor_name = "is"+accessor_name.substring(2);
                }else{
                    accessor_name = "is"+accessor_name;
                }
                accessor = clazz.getMethod(accessor_name);
            }
        }
        
        if (accessor==null) {
        	throw new NoSuchMethodException(accessor_name);
        }

        // Needed to invoke a public method declared in a class that is not public.
        accessor.setAccessible(true);
        Object result = accessor.invoke(target);

        return result;
	}
	
	/**
	 * value must fit fieldType, or invoke throws IllegalArgumentException.
	 */
	public void setProperty(Object target,String property,Object value, boolean isSearchSuper)
		throws Exception{
		
		Class clazz = target.getClass();
		Field field = isSearchSuper?findDeclaredField(clazz,property):clazz.getDeclaredField(property);
		Class fieldType = field.getType();
        String accessor_name = buildAccessorName(false,property);
        Method accessor = null;

        if(!fieldType.equals(boolean.class)&&!fieldType.equals(Boolean.class)){
            // fieldType is the exact parameter type, so a setter taking the boxed or primitive
            // counterpart is not found.
            accessor = clazz.getMethod(accessor_name, fieldType);
        }else{
            // A boolean field named "isXxx" may have a setter named "setXxx"
            try{
            	accessor = clazz.getMethod(accessor_name, fieldType);
            }catch(Exception e){
                if(accessor_name.indexOf("setIs")==0){
                    accessor_name = accessor_name.replace("setIs","set");
                    accessor = clazz.getMethod(accessor_name, fieldType);
                }else{
                    throw e;
                }
            }
        }

        if(accessor==null){
        	throw new NoSuchMethodException(accessor_name);
        }
        
        accessor.setAccessible(true);
        
        accessor.invoke(target, value);
	}

}
