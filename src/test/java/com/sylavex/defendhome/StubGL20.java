/*
 * Builds a GL20 as a dynamic proxy whose handler answers each method by name. Calls that create
 * objects get increasing ids, status queries report compile and link success, and the size query,
 * framebuffer status and string queries get fixed answers. Any other method gets a zero or false
 * of its return type, or null for void and object returns.
 */
package com.sylavex.defendhome;

import com.badlogic.gdx.graphics.GL20;

import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.concurrent.atomic.AtomicInteger;

/** Test-side GL: hands out ids, reports shaders as compiled, draws nothing. */
public class StubGL20 {
	public static GL20 create() {
		// Each stub has its own counter starting at 1, so no created object gets id 0, which GL
		// uses for no object.
		AtomicInteger ids = new AtomicInteger(1);
		return (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[] { GL20.class },
				(proxy, m, a) -> {
					switch (m.getName()) {
					case "glCreateShader": case "glCreateProgram": case "glGenTexture": case "glGenBuffer":
					case "glGenFramebuffer": case "glGenRenderbuffer":
						return ids.getAndIncrement();
					case "glGetShaderiv": case "glGetProgramiv": {
						int p = (Integer) a[1];
						((IntBuffer) a[2]).put(0, p == GL20.GL_COMPILE_STATUS || p == GL20.GL_LINK_STATUS ? 1 : 0);
						return null;
					}
					case "glGetIntegerv":
						((IntBuffer) a[1]).put(0, 4096);
						return null;
					case "glCheckFramebufferStatus": return GL20.GL_FRAMEBUFFER_COMPLETE;
					case "glGetString": case "glGetShaderInfoLog": case "glGetProgramInfoLog": return "";
					// Object methods are answered here by identity; the default branch would give
					// hashCode 0 and make equals false even for the proxy itself.
					case "hashCode": return System.identityHashCode(proxy);
					case "equals": return proxy == a[0];
					case "toString": return "StubGL20";
					}
					Class<?> r = m.getReturnType();
					// Primitive returns need a boxed value, because a proxy that returns null for
					// an int or boolean method throws NullPointerException.
					return r == int.class ? (Object) 0 : r == boolean.class ? (Object) false
							: r == float.class ? (Object) 0f : r == long.class ? (Object) 0L : null;
				});
	}
}
