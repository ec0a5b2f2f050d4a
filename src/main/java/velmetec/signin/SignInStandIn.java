package velmetec.signin;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.springframework.core.env.Environment;

import smartsuite.log.web.ILogAuth;

/**
 * STAND-IN for the host application's sign-in, which is not part of this code and is not rebuilt.
 * The signed-in identity comes from the settings {@code signin.tenant}, {@code signin.user},
 * {@code signin.user-name}, {@code signin.user-class} and {@code signin.company}: read from the
 * classpath application.properties at first use, and from the Spring environment once the program
 * creates this bean.
 */
public class SignInStandIn implements ILogAuth {
    private static final String PREFIX = "signin.";
    private static final String[] KEYS = {"tenant", "user", "user-name", "user-class", "company"};
    private static final Properties settings = new Properties();

    static {
        try (InputStream in = SignInStandIn.class.getResourceAsStream("/application.properties")) {
            if (in != null) settings.load(in);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public SignInStandIn(Environment environment) {
        for (String key : KEYS) {
            String value = environment.getProperty(PREFIX + key);
            if (value != null) settings.setProperty(PREFIX + key, value);
        }
    }

    public static String get(String key) {
        return settings.getProperty(PREFIX + key);
    }

    @Override
    public String getUsercls() {
        return get("user-class");
    }

    @Override
    public String getCompany() {
        return get("company");
    }
}
