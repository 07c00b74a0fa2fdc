/*
 * Immutable HTTP header name/value pair with value-based equality and a "name: value" string form;
 * either field may be null.
 */
package gsdk.library.wrapper_account;

/**
 * <h1>Header信息</h1>
 */
public final class Header2{

    private final String name;
    private final String value;

    public Header2(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        Header2 header = (Header2) o;

        // Null-safe check where two null names are equal and null versus non-null are not;
        // matching is case-sensitive, unlike HttpResponse.headers.
        if (name != null ? !name.equals(header.name) : header.name != null) {
            return false;
        }
        if (value != null ? !value.equals(header.value) : header.value != null) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        int result = name != null ? name.hashCode() : 0;
        // Uses the usual 31-multiplier combination, and null fields add 0, which agrees with the
        // null handling in equals.
        result = 31 * result + (value != null ? value.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        StringBuilder result = new StringBuilder();
        if (name != null) {
            result.append(name);
        }
        // The separator is always added, so a header whose fields are both null prints as ": ".
        result.append(": ");
        if (value != null) {
            result.append(value);
        }
        return result.toString();
    }
}
