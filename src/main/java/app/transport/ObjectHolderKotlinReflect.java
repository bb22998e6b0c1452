package app.transport;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Stack;
import java.util.concurrent.locks.ReentrantLock;

/**
 * kotlin-reflect code that R8 merged into ObjectHolder, moved out of it as it stood: the balancer of its
 * shaded protobuf's RopeByteString (kind 2 holds the stack, see ObjectHolderOkHttp's constructor), the
 * runtime's Java class finder (findClassDescriptor) and ClassDataFinder of the deserialized package
 * fragments, and the SimpleLock over a ReentrantLock. No app code reaches it and it names scrambled
 * kotlin-reflect classes, so it stays out of the build (build/not-compiling.txt); the descriptor renderer's
 * visitor is in ObjectHolderDescriptorRenderer.
 */
public class ObjectHolderKotlinReflect implements d6.n_2, O6.e_2, R6.o_2 {
    public final int kind;
    public Object value;

    public ObjectHolderKotlinReflect(int kind, Object value) {
        this.kind = kind;
        this.value = value;
    }

    // Pushes the leaves of a rope onto the stack, merging neighbours so the rope stays balanced.
    public void appendBalanced(C6.e_2 byteString) {
        int index;
        // When o() is false, only a C6.C_2 is accepted. Its i child is appended before j to keep
        // byte order. Any other type is rejected with an exception.
        if (!byteString.o()) {
            if (byteString instanceof C6.C_2) {
                C6.C_2 rope = (C6.C_2) byteString;
                appendBalanced(rope.i);
                appendBalanced(rope.j);
                return;
            }
            throw new IllegalArgumentException("Has a new type of ByteString been created? Found " + byteString.getClass());
        }
        int size = byteString.size();
        // Leaves are placed by length bucket: the search finds the largest entry of C6.C_2.n not
        // above size, and minLength is the entry after it. For a table 1, 2, 3, 5, 8 and size 4,
        // binarySearch returns -4, index becomes 2 (entry 3) and minLength is 5.
        int[] minLengths = C6.C_2.n;
        int binarySearch = Arrays.binarySearch(minLengths, size);
        if (binarySearch < 0) {
            index = (-(binarySearch + 1)) - 1;
        } else {
            index = binarySearch;
        }
        int minLength = minLengths[index + 1];
        // Only valid for an instance built with ObjectHolder(2), which is the only constructor
        // that puts a Stack in value.
        Stack stack = (Stack) this.value;
        // A leaf goes straight on the stack when the stack is empty or the top piece is at least
        // minLength long. Otherwise it is merged with smaller neighbours so that lengths keep
        // shrinking from bottom to top.
        if (stack.isEmpty() || ((C6.e_2) stack.peek()).size() >= minLength) {
            stack.push(byteString);
            return;
        }
        // Pieces on top shorter than the current bucket's entry are folded together first, and the
        // older piece always goes on the left, so byte order is kept.
        int depthLimit = minLengths[index];
        C6.e_2 left = (C6.e_2) stack.pop();
        while (!stack.isEmpty() && ((C6.e_2) stack.peek()).size() < depthLimit) {
            left = new C6.C_2((C6.e_2) stack.pop(), left);
        }
        C6.C_2 merged = new C6.C_2(left, byteString);
        // The merged rope keeps absorbing the top piece until that piece is at least the next
        // bucket entry for merged.h. Each merge can move the rope up a bucket, so the search is
        // redone on every pass.
        while (!stack.isEmpty()) {
            int[] minLengths2 = C6.C_2.n;
            int binarySearch2 = Arrays.binarySearch(minLengths2, merged.h);
            if (binarySearch2 < 0) {
                binarySearch2 = (-(binarySearch2 + 1)) - 1;
            }
            if (((C6.e_2) stack.peek()).size() >= minLengths2[binarySearch2 + 1]) {
                break;
            }
            merged = new C6.C_2((C6.e_2) stack.pop(), merged);
        }
        stack.push(merged);
    }


    /**
     * A nested class is looked up by its simple name in the member scope of its recursively
     * resolved outer class. The result is null if any step fails or the classifier found is not a
     * d6.f_2. Only top-level classes go through the package fragment of the parent name, and a
     * null fqName yields null only on that path.
     */
    public d6.f_2 findClassDescriptor(j6.o_2 javaClass) {
        P5.i_2.e(javaClass, "javaClass");
        B6.f_2 fqName = javaClass.c();
        Class declaringClass = javaClass.a.getDeclaringClass();
        j6.o_2 outerClass = declaringClass != null ? new j6.o_2(declaringClass) : null;
        if (outerClass != null) {
            d6.f_2 outerDescriptor = findClassDescriptor(outerClass);
            L6.t_2 memberScope = outerDescriptor != null ? outerDescriptor.k0() : null;
            d6.i_2 classifier = memberScope != null ? memberScope.c(javaClass.f(), l6.b_2.FROM_JAVA_LOADER) : null;
            return classifier instanceof d6.f_2 ? (d6.f_2) classifier : null;
        }
        if (fqName == null) {
            return null;
        }
        B6.f_2 parentName = fqName.b();
        q6.r_2 fragment = (q6.r_2) A5.q_2.E0(A5.r_2.l0(((p6.d_2) this.value).c(parentName)));
        d6.f_2 result = null;
        if (fragment != null) {
            q6.w_2 scope = fragment.p.c;
            result = scope.v(javaClass.f(), javaClass);
        }
        return result;
    }

    @Override
    public void m() {
        ((ReentrantLock) this.value).lock();
    }

    @Override
    public void k() {
        ((ReentrantLock) this.value).unlock();
    }

    @Override
    public O6.d_2 f(B6.d_2 classId) {
        P5.i_2.e(classId, "classId");
        // Fragments are searched in the order returned, and the first P6.d_2 with non-null class
        // data wins. Null means no fragment knows the class.
        for (d6.H_2 fragment : (ArrayList<d6.H_2>) d6.y_2.i((d6.K_2) this.value, classId.a)) {
            if (fragment instanceof P6.d_2) {
                O6.d_2 classData = ((P6.d_2) fragment).o.f(classId);
                if (classData != null) {
                    return classData;
                }
            }
        }
        return null;
    }
}
