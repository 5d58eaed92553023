/*
 * Declares three static native methods taking a Class, each marked with the JDK annotations that
 * hide their frames from stack traces.
 */
package JalveRex.hidden;

import java.lang.invoke.LambdaForm$Hidden;

import jdk.internal.vm.annotation.Hidden;

/** 
 * jdk.internal.vm.annotation.Hidden注解的作用
 */
public class Hidden0 {
	
	/**
	 * Native methods have no Java body, so calling one before a native implementation is bound
	 * throws UnsatisfiedLinkError.
	 */
	@LambdaForm$Hidden
	@Hidden
	public static native void special_clinit_0_00(Class<?> clazz);
	
	@LambdaForm$Hidden
	@Hidden
	public static native void special_clinit_1_130(Class<?> clazz);
	
	@LambdaForm$Hidden
	@Hidden
	public static native void special_clinit_2_00(Class<?> clazz);
}
