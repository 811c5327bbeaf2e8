import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Collections;

/**
 * Rewrites a support-library aar to AndroidX (AppIntro 4.1.0 is built on the support library):
 * java -cp <jetifier-processor and its jars> build/Jetify.java in.aar out.aar
 */
public class Jetify {
    /**
     * The $default form is static, so the receiver argument is null and the companion is passed as
     * its first parameter.
     */
    public static void main(String[] args) throws Exception {
        // Kotlin's synthetic $default form, so that every setting but the configuration keeps its default.
        Method create = null;
        for (Method method : Processor.Companion.getClass().getMethods()) {
            if (method.getName().equals("createProcessor4$default")) {
                create = method;
            }
        }
        Processor processor = (Processor) create.invoke(null, Processor.Companion,
                ConfigParser.INSTANCE.loadDefaultConfig(), false, false, false, false, false, null, null, 254, null);
        // args[0] is the aar read and args[1] the aar written; fewer arguments end in
        // ArrayIndexOutOfBoundsException.
        processor.transform2(Collections.singleton(new FileMapping(new File(args[0]), new File(args[1]))), false, false);
    }
}
