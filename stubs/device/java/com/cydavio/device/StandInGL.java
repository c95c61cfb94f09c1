// Stand-in for the device's GPU (there is none here): a GL10 that draws nothing, answers 0 or
// false, names itself in glGetString, and hands out ids from glGenTextures and glGenBuffers.
package com.cydavio.device;

import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.concurrent.atomic.AtomicInteger;

import javax.microedition.khronos.opengles.GL10;

final class StandInGL {
	private StandInGL() {
	}

	static GL10 create() {
		AtomicInteger nextId = new AtomicInteger(1);
		return (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class },
				(proxy, method, args) -> {
					switch (method.getName()) {
					case "glGetString":
						int which = (Integer) args[0];
						if (which == GL10.GL_EXTENSIONS)
							return "";
						return which == GL10.GL_VERSION ? "OpenGL ES-CM 1.1 StandIn" : "StandIn";
					case "glGenTextures":
					case "glGenBuffers":
						fill(args, nextId);
						return null;
					// Every glGetIntegerv query gets 4096 here, whatever parameter it names,
					// whereas a real GL10 reports the value of the parameter asked for.
					case "glGetIntegerv":
						if (args[1] instanceof IntBuffer)
							((IntBuffer) args[1]).put(((IntBuffer) args[1]).position(), 4096);
						else
							((int[]) args[1])[(Integer) args[2]] = 4096;
						return null;
					case "hashCode":
						return System.identityHashCode(proxy);
					case "equals":
						return proxy == args[0];
					case "toString":
						return "StandInGL";
					default:
						break;
					}
					Class<?> type = method.getReturnType();
					if (type == int.class)
						return 0;
					if (type == boolean.class)
						return false;
					if (type == float.class)
						return 0f;
					return null;
				});
	}

	private static void fill(Object[] args, AtomicInteger ids) {
		int count = (Integer) args[0];
		if (args[1] instanceof IntBuffer) {
			IntBuffer buffer = (IntBuffer) args[1];
			for (int i = 0; i < count; i++)
				buffer.put(buffer.position() + i, ids.getAndIncrement());
		} else {
			int[] array = (int[]) args[1];
			int offset = (Integer) args[2];
			for (int i = 0; i < count; i++)
				array[offset + i] = ids.getAndIncrement();
		}
	}
}
