/*
 * Null-tolerant equality checks for objects, primitives, primitive and object arrays, and
 * collections, plus a generator that prints the source of an equals method for a named class. The
 * generated method joins one EqualsUtil.equals call per declared no-argument get method with &&,
 * so its behaviour rests on the overloads here matching each getter's return type. main takes the
 * class name from the command line and prints the generated text.
 */
package com.ibm.mwp.util;

import java.lang.reflect.Method;
import java.util.Collection;

public class EqualsUtil {
    public static final long serialVersionUID = 1L;
    public static final String COPYRIGHT = Copyright.COPYRIGHT_SHORT;

    /**
     * Compares nullness only: it is true when both are null or both are non-null, so ("a", "b")
     * gives true and (null, "b") gives false.
     */
    public static boolean nullEquals(Object o1, Object o2) {
        return (o1 == null) ^ (o2 == null) ? false : true;
    }

    public static boolean equals(Object o1, Object o2) {
        // Exactly one null gives false through the XOR, and both null give true; otherwise o1's
        // own equals decides the result.
        return (o1 == null) ^ (o2 == null) ? false : o1 == null ? true : o1.equals(o2);
    }

    public static boolean equals(int int1, int int2) {
        return int1 == int2;
    }

    public static boolean equals(long long1, long long2) {
        return long1 == long2;
    }

    public static boolean equals(double double1, double double2) {
        // Plain == means NaN never equals NaN while 0.0 equals -0.0, unlike Double.equals.
        return double1 == double2;
    }

    public static boolean equals(float float1, float float2) {
        // The same == rules as the double version apply.
        return float1 == float2;
    }

    public static boolean equals(boolean bool1, boolean bool2) {
        return bool1 == bool2;
    }

    public static boolean equals(byte array1[], byte array2[]) {
        // The result starts false only when exactly one array is null; two nulls stay true and
        // skip the loop.
        boolean equals = (array1 == null) ^ (array2 == null) ? false : true;
        if (equals)
            if (array1 != null) {
                // Arrays of different length are unequal without looking at any element.
                equals = array1.length == array2.length;
                if (equals) {
                    int i = 0;
                    // The loop walks indices from 0 and stops at the first mismatch: {1,2,3}
                    // against {1,2,4} breaks at index 2 with false.
                    do {
                        if (i >= array1.length)
                            break;
                        if (array1[i] != array2[i]) {
                            equals = false;
                            break;
                        }
                        i++;
                    } while (true);
                }
            }
        return equals;
    }

    public static boolean equals(char array1[], char array2[]) {
        boolean equals = (array1 == null) ^ (array2 == null) ? false : true;
        if (equals)
            if (array1 != null) {
                equals = array1.length == array2.length;
                if (equals) {
                    int i = 0;
                    do {
                        if (i >= array1.length)
                            break;
                        if (array1[i] != array2[i]) {
                            equals = false;
                            break;
                        }
                        i++;
                    } while (true);
                }
            }
        return equals;
    }

    public static boolean equals(int array1[], int array2[]) {
        boolean equals = (array1 == null) ^ (array2 == null) ? false : true;
        if (equals)
            if (array1 != null) {
                equals = array1.length == array2.length;
                if (equals) {
                    int i = 0;
                    do {
                        if (i >= array1.length)
                            break;
                        if (array1[i] != array2[i]) {
                            equals = false;
                            break;
                        }
                        i++;
                    } while (true);
                }
            }
        return equals;
    }

    public static boolean equals(long array1[], long array2[]) {
        boolean equals = (array1 == null) ^ (array2 == null) ? false : true;
        if (equals)
            if (array1 != null) {
                equals = array1.length == array2.length;
                if (equals) {
                    int i = 0;
                    do {
                        if (i >= array1.length)
                            break;
                        if (array1[i] != array2[i]) {
                            equals = false;
                            break;
                        }
                        i++;
                    } while (true);
                }
            }
        return equals;
    }

    public static boolean equals(float array1[], float array2[]) {
        boolean equals = (array1 == null) ^ (array2 == null) ? false : true;
        if (equals)
            if (array1 != null) {
                equals = array1.length == array2.length;
                if (equals) {
                    int i = 0;
                    do {
                        if (i >= array1.length)
                            break;
                        // Elements are compared with ==, so arrays holding NaN never match, unlike
                        // java.util.Arrays.equals.
                        if (array1[i] != array2[i]) {
                            equals = false;
                            break;
                        }
                        i++;
                    } while (true);
                }
            }
        return equals;
    }

    public static boolean equals(double array1[], double array2[]) {
        boolean equals = (array1 == null) ^ (array2 == null) ? false : true;
        if (equals)
            if (array1 != null) {
                equals = array1.length == array2.length;
                if (equals) {
                    int i = 0;
                    do {
                        if (i >= array1.length)
                            break;
                        // As with the float arrays, NaN elements make two double arrays unequal.
                        if (array1[i] != array2[i]) {
                            equals = false;
                            break;
                        }
                        i++;
                    } while (true);
                }
            }
        return equals;
    }

    public static boolean equals(Object array1[], Object array2[]) {
        boolean equals = (array1 == null) ^ (array2 == null) ? false : true;
        if (equals)
            if (array1 != null) {
                equals = array1.length == array2.length;
                if (equals) {
                    int i = 0;
                    do {
                        if (i >= array1.length)
                            break;
                        // Elements go through equals(Object, Object), so null elements are
                        // allowed; nested arrays fall back to Object.equals and match only when
                        // they are the same instance.
                        if (!equals(array1[i], array2[i])) {
                            equals = false;
                            break;
                        }
                        i++;
                    } while (true);
                }
            }
        return equals;
    }

    public static boolean equals(boolean array1[], boolean array2[]) {
        boolean equals = (array1 == null) ^ (array2 == null) ? false : true;
        if (equals)
            if (array1 != null) {
                equals = array1.length == array2.length;
                if (equals) {
                    int i = 0;
                    do {
                        if (i >= array1.length)
                            break;
                        if (array1[i] != array2[i]) {
                            equals = false;
                            break;
                        }
                        i++;
                    } while (true);
                }
            }
        return equals;

    }

    public static boolean equals(Collection coll1, Collection coll2) {
        boolean equals = (coll1 == null) ^ (coll2 == null) ? false : true;
        if (equals) {
            if (coll1 != null) {
                // Order is not compared, and only whether coll1 contains all of coll2 is checked:
                // [a, a, b] and [a, b, b] both have size 3, and [a, a, b] contains a and b, so the
                // result is true.
                equals = coll1.size() == coll2.size() && coll1.containsAll(coll2);
            }
        }
        return equals;
    }

    public static String createEqualsMethod(String myclass) throws ClassNotFoundException {
        // Class.forName loads and initializes the named class and throws ClassNotFoundException
        // when it cannot be found.
        return createEqualsMethod(Class.forName(myclass));
    }

    public static String createEqualsMethod(Class myclass) {
        // getName gives the binary name, which the generated instanceof test and cast use as
        // written.
        String classname = myclass.getName();
        StringBuffer sb = new StringBuffer();
        sb.append("  /**\n");
        sb.append("   * Compares the equality of this object against another object\n");
        sb.append("   * @param o Another object\n");
        sb.append("   * @return Returns true if equal otherwise false\n");
        sb.append("   */\n");
        sb.append("  public boolean equals(Object o){\n");
        sb.append("    //Uncomment if extending from a class that actually implements equals(Object o)\n");
        sb.append("    //boolean equals = super.equals(o);\n");
        // The generated code starts from true and tests it, so enabling the commented super.equals
        // line gates all getter checks behind the superclass result.
        sb.append("    boolean equals = true;\n");
        sb.append("    if(equals){\n");
        sb.append("      if(!(o instanceof " + classname + ")){\n");
        sb.append("        equals = false;\n");
        sb.append("      }else{\n");
        sb.append("        " + classname + " other = (" + classname + ")o;\n");
        sb.append("        equals =\n");

        // getDeclaredMethods lists only methods declared by this class, none inherited, and in no
        // set order, so the order of terms in the output can vary.
        Method[] methods = myclass.getDeclaredMethods();
        boolean foundPreviousGetter = false;
        for (int i = 0; i < methods.length; i++) {
            Method method = methods[i];
            // Any name starting with get qualifies, including static or private ones, while
            // is-prefixed boolean getters are left out.
            String methodName = method.getName();

            // Compare the results of every declared no-argument getter
            if ((methodName.startsWith("get") == true) && (method.getParameterTypes().length == 0)) {
                // The && goes between terms, never before the first.
                if (true == foundPreviousGetter) {
                    sb.append(" &&\n");
                }

                // For a getter getName, this emits
                // com.ibm.mwp.util.EqualsUtil.equals(this.getName() ,other.getName() ).
                sb.append("          com.ibm.mwp.util.EqualsUtil.equals(this." + methodName + "() ," + "other." + methodName + "() )");
                foundPreviousGetter = true;
            }
        }
        // With no getters, "equals =" is followed by "true".
        if (!foundPreviousGetter) {
            sb.append("          true");
        }
        // The semicolon ends the equals = expression whether it holds getter terms or true.
        sb.append(";\n");
        sb.append("      }\n");
        sb.append("    }\n");
        sb.append("    \n");
        sb.append("    return equals;\n");
        sb.append("  }\n");
        return sb.toString();
    }

    public static void main(String[] argv) {

        // Only the first argument is used; any further arguments are ignored.
        if (argv.length < 1) {
            System.out.println("Usage: java com.ibm.mwp.util.EqualsUtil <classname>");
        } else {
            try {
                System.out.println(createEqualsMethod(argv[0]));
            } catch (Exception e) {
                // Failures such as an unknown class name are printed as a stack trace, and main
                // returns normally.
                e.printStackTrace();
            }
        }
    }

}
