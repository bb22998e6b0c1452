package app.transport;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * kotlin-reflect's DescriptorRendererImpl visitor (rendering constructors, classes, functions, property
 * accessors, type aliases, packages, properties and value parameters), which R8 merged into ObjectHolder,
 * moved out of it as it stood. No app code reaches it and it names scrambled kotlin-reflect classes, so it
 * stays out of the build (build/not-compiling.txt).
 */
public class ObjectHolderDescriptorRenderer implements d6.n_2 {
    public final int kind;
    public Object value;

    public ObjectHolderDescriptorRenderer(int kind, Object value) {
        this.kind = kind;
        this.value = value;
    }

    @Override
    public Object l(g6.i_2 constructor, Object data) {
        StringBuilder sb = (StringBuilder) data;
        D6.j renderer = (D6.j) this.value;
        renderer.y(sb, constructor, null);
        D6.o_2 options = renderer.d;
        U5.s_2[] properties = D6.o_2.Y;
        boolean visibilityRendered = false;
        // Visibility is written when option 13 is set or the owning class is not SEALED.
        if (((Boolean) options.o.a(properties[13], options)).booleanValue() || constructor.J().j() != d6.B_2.SEALED) {
            d6.p_2 visibility = constructor.d();
            P5.i_2.d(visibility, "getVisibility(...)");
            visibilityRendered = renderer.g0(visibility, sb);
        }
        renderer.J(constructor, sb);
        boolean isPrimary = constructor.J;
        boolean renderKeyword = true;
        // The "constructor" keyword is dropped only for a primary constructor when option 40 is
        // off and no visibility was written, because then nothing would precede the parameter
        // list.
        if (!((Boolean) options.P.a(properties[40], options)).booleanValue() && isPrimary && !visibilityRendered) {
            renderKeyword = false;
        }
        if (renderKeyword) {
            sb.append(renderer.I("constructor"));
        }
        d6.f_2 containingClass = constructor.q();
        P5.i_2.d(containingClass, "getContainingDeclaration(...)");
        if (((Boolean) options.A.a(properties[25], options)).booleanValue()) {
            if (renderKeyword) {
                sb.append(" ");
            }
            renderer.P(containingClass, sb, true);
            renderer.c0(sb, constructor.v(), false);
        }
        List valueParameters = constructor.A0();
        P5.i_2.d(valueParameters, "getValueParameters(...)");
        renderer.f0(sb, valueParameters, constructor.Q());
        // For a non-primary constructor with option 15 set, a " : this(...)" call is added. It
        // lists the primary constructor's parameters for which N0() is false and p is null, and is
        // left out when there are none.
        if (((Boolean) options.q.a(properties[15], options)).booleanValue() && !isPrimary) {
            g6.i_2 primaryConstructor = containingClass.m0();
            if (primaryConstructor != null) {
                Iterable primaryParameters = ((g6.t_2) primaryConstructor).A0();
                P5.i_2.d(primaryParameters, "getValueParameters(...)");
                ArrayList requiredParameters = new ArrayList<>();
                for (Object parameter : primaryParameters) {
                    g6.V_2 valueParameter = (g6.V_2) parameter;
                    if (!valueParameter.N0() && valueParameter.p == null) {
                        requiredParameters.add(parameter);
                    }
                }
                if (!requiredParameters.isEmpty()) {
                    sb.append(" : ");
                    sb.append(renderer.I("this"));
                    sb.append(A5.q_2.I0(requiredParameters, ", ", "(", ")", D6.d_2.t, 24));
                }
            }
        }
        if (((Boolean) options.A.a(D6.o_2.Y[25], options)).booleanValue()) {
            renderer.h0(sb, constructor.v());
        }
        return z5.F_2.a;
    }

    @Override
    public Object U(g6.B_2 declaration, Object data) {
        D6.j renderer = (D6.j) this.value;
        renderer.P(declaration, (StringBuilder) data, true);
        return z5.F_2.a;
    }

    @Override
    public Object j(g6.z_2 classDescriptor, Object data) {
        StringBuilder sb = (StringBuilder) data;
        D6.j renderer = (D6.j) this.value;
        boolean isEnumEntry = classDescriptor.b() == d6.g_2.ENUM_ENTRY;
        if (!renderer.r()) {
            List contextReceivers = classDescriptor.x0();
            P5.i_2.d(contextReceivers, "getContextReceivers(...)");
            renderer.C(sb, contextReceivers);
            renderer.y(sb, classDescriptor, null);
            if (!isEnumEntry) {
                d6.p_2 visibility = classDescriptor.d();
                P5.i_2.d(visibility, "getVisibility(...)");
                renderer.g0(visibility, sb);
            }
            // Modality is not written for an abstract interface, or for a final declaration whose
            // kind answers true to a().
            if (classDescriptor.b() != d6.g_2.INTERFACE || classDescriptor.j() != d6.B_2.ABSTRACT) {
                if (!classDescriptor.b().a() || classDescriptor.j() != d6.B_2.FINAL) {
                    d6.B_2 modality = classDescriptor.j();
                    P5.i_2.d(modality, "getModality(...)");
                    renderer.L(modality, sb, D6.j.v(classDescriptor));
                }
            }
            renderer.K(classDescriptor, sb);
            renderer.N(sb, renderer.q().contains(D6.l_2.INNER) && classDescriptor.a0(), "inner");
            renderer.N(sb, renderer.q().contains(D6.l_2.DATA) && classDescriptor.E0(), "data");
            renderer.N(sb, renderer.q().contains(D6.l_2.INLINE) && classDescriptor.f(), "inline");
            renderer.N(sb, renderer.q().contains(D6.l_2.VALUE) && classDescriptor.n(), "value");
            renderer.N(sb, renderer.q().contains(D6.l_2.FUN) && classDescriptor.L(), "fun");
            String keyword;
            if (classDescriptor instanceof d6.V_2) {
                keyword = "typealias";
            } else if (classDescriptor.E()) {
                keyword = "companion object";
            } else {
                // The keyword is chosen by the ordinal of the kind enum. Reordering or extending
                // that enum needs this switch changed, or it throws C6.K_2.
                switch (classDescriptor.b().ordinal()) {
                    case 0:
                        keyword = "class";
                        break;
                    case 1:
                        keyword = "interface";
                        break;
                    case 2:
                        keyword = "enum class";
                        break;
                    case 3:
                        keyword = "enum entry";
                        break;
                    case 4:
                        keyword = "annotation class";
                        break;
                    case 5:
                        keyword = "object";
                        break;
                    default:
                        throw new C6.K_2();
                }
            }
            sb.append(renderer.I(keyword));
        }
        boolean isCompanionObject = E6.f_2.l(classDescriptor);
        D6.o_2 options = renderer.d;
        if (isCompanionObject) {
            if (((Boolean) options.G.a(D6.o_2.Y[31], options)).booleanValue()) {
                if (renderer.r()) {
                    sb.append("companion object");
                }
                D6.j.W(sb);
                d6.l_2 container = classDescriptor.q_3();
                if (container != null) {
                    sb.append("of ");
                    B6.i_2 name = container.getName();
                    P5.i_2.d(name, "getName(...)");
                    sb.append(renderer.O(name, false));
                }
            }
            // A companion object's name is written only in verbose mode (u()) or when it differs
            // from B6.k.b.
            if (renderer.u() || !P5.i_2.a(classDescriptor.getName(), B6.k.b)) {
                if (!renderer.r()) {
                    D6.j.W(sb);
                }
                B6.i_2 name2 = classDescriptor.getName();
                P5.i_2.d(name2, "getName(...)");
                sb.append(renderer.O(name2, true));
            }
        } else {
            if (!renderer.r()) {
                D6.j.W(sb);
            }
            renderer.P(classDescriptor, sb, true);
        }
        // Enum entries get no type parameters, primary constructor or supertype list.
        if (!isEnumEntry) {
            List typeParameters = classDescriptor.u();
            P5.i_2.d(typeParameters, "getDeclaredTypeParameters(...)");
            renderer.c0(sb, typeParameters, false);
            renderer.A(classDescriptor, sb);
            if (!classDescriptor.b().a()) {
                if (((Boolean) options.i.a(D6.o_2.Y[7], options)).booleanValue()) {
                    d6.b_2 primaryConstructor = classDescriptor.m0();
                    if (primaryConstructor != null) {
                        sb.append(" ");
                        renderer.y(sb, primaryConstructor, null);
                        g6.t_2 constructorImpl = (g6.t_2) primaryConstructor;
                        d6.p_2 constructorVisibility = constructorImpl.d();
                        P5.i_2.d(constructorVisibility, "getVisibility(...)");
                        renderer.g0(constructorVisibility, sb);
                        sb.append(renderer.I("constructor"));
                        List constructorParameters = constructorImpl.A0();
                        P5.i_2.d(constructorParameters, "getValueParameters(...)");
                        renderer.f0(sb, constructorParameters, primaryConstructor.Q());
                    }
                }
            }
            if (!((Boolean) options.x.a(D6.o_2.Y[22], options)).booleanValue() && !a6.j.E(classDescriptor.m())) {
                Collection supertypes = classDescriptor.C().t();
                P5.i_2.d(supertypes, "getSupertypes(...)");
                // No supertype list is written when there are no supertypes, or when the only one
                // satisfies a6.j.x.
                if (!supertypes.isEmpty() && (supertypes.size() != 1 || !a6.j.x((S6.y_2) supertypes.iterator().next()))) {
                    D6.j.W(sb);
                    sb.append(": ");
                    A5.q_2.H0(supertypes, sb, ", ", null, null, new D6.i_2(renderer, 1), 60);
                }
            }
            renderer.h0(sb, typeParameters);
        }
        return z5.F_2.a;
    }

    @Override
    public Object i(g6.h_2 constructor, Object data) {
        StringBuilder sb = (StringBuilder) data;
        D6.j renderer = (D6.j) this.value;
        renderer.a0(constructor, sb, true);
        return z5.F_2.a;
    }

    @Override
    public Object T(d6.v_2 function, Object data) {
        visitFunction(function, (StringBuilder) data);
        return z5.F_2.a;
    }

    public void visitFunction(d6.v_2 function, StringBuilder sb) {
        D6.j renderer = (D6.j) this.value;
        // When r() is true, modifiers, "fun" and type parameters are skipped and output starts at
        // the name.
        boolean startFromName = renderer.r();
        D6.o_2 options = renderer.d;
        if (!startFromName) {
            U5.s_2[] properties = D6.o_2.Y;
            if (!((Boolean) options.g.a(properties[5], options)).booleanValue()) {
                List contextReceivers = function.S();
                P5.i_2.d(contextReceivers, "getContextReceiverParameters(...)");
                renderer.C(sb, contextReceivers);
                renderer.y(sb, function, null);
                d6.p_2 visibility = function.d();
                P5.i_2.d(visibility, "getVisibility(...)");
                renderer.g0(visibility, sb);
                renderer.M(function, sb);
                if (((Boolean) options.T.a(properties[44], options)).booleanValue()) {
                    renderer.K(function, sb);
                }
                renderer.S(function, sb);
                if (((Boolean) options.T.a(properties[44], options)).booleanValue()) {
                    // "operator"/"infix" are shown unless an overridden function already carries them
                    boolean isOperator = false;
                    if (function.j0()) {
                        Collection overridden = function.t();
                        P5.i_2.d(overridden, "getOverriddenDescriptors(...)");
                        isOperator = true;
                        for (Object descriptor : overridden) {
                            if (((d6.v_2) descriptor).j0()) {
                                isOperator = ((Boolean) options.O.a(D6.o_2.Y[39], options)).booleanValue();
                                break;
                            }
                        }
                    }
                    boolean isInfix = false;
                    if (function.C0()) {
                        Collection overridden = function.t();
                        P5.i_2.d(overridden, "getOverriddenDescriptors(...)");
                        isInfix = true;
                        for (Object descriptor : overridden) {
                            if (((d6.v_2) descriptor).C0()) {
                                isInfix = ((Boolean) options.O.a(D6.o_2.Y[39], options)).booleanValue();
                                break;
                            }
                        }
                    }
                    renderer.N(sb, function.i0(), "tailrec");
                    renderer.N(sb, function.p(), "suspend");
                    renderer.N(sb, function.f(), "inline");
                    renderer.N(sb, isInfix, "infix");
                    renderer.N(sb, isOperator, "operator");
                } else {
                    renderer.N(sb, function.p(), "suspend");
                }
                renderer.J(function, sb);
                if (renderer.u()) {
                    if (function.f0()) {
                        sb.append("/*isHiddenToOvercomeSignatureClash*/ ");
                    }
                    if (function.p0()) {
                        sb.append("/*isHiddenForResolutionEverywhereBesideSupercalls*/ ");
                    }
                }
            }
            sb.append(renderer.I("fun"));
            sb.append(" ");
            List typeParameters = function.v();
            P5.i_2.d(typeParameters, "getTypeParameters(...)");
            renderer.c0(sb, typeParameters, true);
            renderer.U(function, sb);
        }
        renderer.P(function, sb, true);
        List valueParameters = function.A0();
        P5.i_2.d(valueParameters, "getValueParameters(...)");
        renderer.f0(sb, valueParameters, function.Q());
        renderer.V(function, sb);
        S6.y_2 returnType = function.r();
        U5.s_2[] properties = D6.o_2.Y;
        // Option 10 suppresses the return type entirely. Option 9 forces it even where it would
        // otherwise be omitted.
        if (!((Boolean) options.l.a(properties[10], options)).booleanValue()) {
            if (!((Boolean) options.k.a(properties[9], options)).booleanValue() && returnType != null) {
                // a Unit return type is left out
                if (!a6.j.D(returnType, a6.r_2.d)) {
                    sb.append(": ");
                    sb.append(returnType == null ? "[NULL]" : renderer.X(returnType));
                }
            } else {
                sb.append(": ");
                sb.append(returnType == null ? "[NULL]" : renderer.X(returnType));
            }
        }
        List typeParameters2 = function.v();
        P5.i_2.d(typeParameters2, "getTypeParameters(...)");
        renderer.h0(sb, typeParameters2);
    }

    public void visitPropertyAccessor(d6.N_2 accessor, StringBuilder sb, String accessorKind) {
        D6.j renderer = (D6.j) this.value;
        D6.o_2 options = renderer.d;
        // Ordinal 0 writes "<kind> for <property>" and ordinal 1 renders the accessor as a
        // function. Ordinal 2 writes nothing, and any other value throws.
        int ordinal = ((D6.t_2) options.H.a(D6.o_2.Y[32], options)).ordinal();
        if (ordinal == 0) {
            renderer.K(accessor, sb);
            sb.append(accessorKind.concat(" for "));
            d6.O_2 property = ((g6.H_2) accessor).M0();
            P5.i_2.d(property, "getCorrespondingProperty(...)");
            D6.j.n(renderer, property, sb);
        } else if (ordinal == 1) {
            visitFunction(accessor, sb);
        } else if (ordinal != 2) {
            throw new C6.K_2();
        }
    }

    @Override
    public Object c(g6.K_2 getter, Object data) {
        visitPropertyAccessor(getter, (StringBuilder) data, "getter");
        return z5.F_2.a;
    }

    @Override
    public Object x(g6.L setter, Object data) {
        visitPropertyAccessor(setter, (StringBuilder) data, "setter");
        return z5.F_2.a;
    }

    @Override
    public Object z(g6.f_2 typeAlias, Object data) {
        StringBuilder sb = (StringBuilder) data;
        D6.j renderer = (D6.j) this.value;
        renderer.y(sb, typeAlias, null);
        d6.p_2 visibility = typeAlias.l;
        P5.i_2.d(visibility, "getVisibility(...)");
        renderer.g0(visibility, sb);
        renderer.K(typeAlias, sb);
        sb.append(renderer.I("typealias"));
        sb.append(" ");
        renderer.P(typeAlias, sb, true);
        renderer.c0(sb, typeAlias.u(), false);
        renderer.A(typeAlias, sb);
        sb.append(" = ").append(renderer.X(((Q6.w_2) typeAlias).O0()));
        return z5.F_2.a;
    }

    @Override
    public Object s(g6.D_2 packageFragment, Object data) {
        StringBuilder sb = (StringBuilder) data;
        D6.j renderer = (D6.j) this.value;
        sb.append(renderer.I("package-fragment"));
        B6.h_2 fqName = packageFragment.k.a;
        P5.i_2.e(fqName, "fqName");
        String renderedName = renderer.o(Q7.a.V(B6.h_2.e(fqName)));
        // The name is appended only when the rendered form is non-empty, so an empty name leaves
        // just the keyword.
        if (renderedName.length() > 0) {
            sb.append(" ");
            sb.append(renderedName);
        }
        if (renderer.d.n()) {
            StringBuilder target = sb.append(" in ");
            renderer.P(packageFragment.q_3(), target, false);
        }
        return z5.F_2.a;
    }

    @Override
    public Object t(g6.w_2 packageView, Object data) {
        StringBuilder sb = (StringBuilder) data;
        D6.j renderer = (D6.j) this.value;
        sb.append(renderer.I("package"));
        B6.h_2 fqName = packageView.j.a;
        P5.i_2.e(fqName, "fqName");
        String renderedName = renderer.o(Q7.a.V(B6.h_2.e(fqName)));
        if (renderedName.length() > 0) {
            sb.append(" ");
            sb.append(renderedName);
        }
        if (renderer.d.n()) {
            // The owning module is appended only when renderer.d.n() is true.
            StringBuilder target = sb.append(" in context of ");
            renderer.P(packageView.i, target, false);
        }
        return z5.F_2.a;
    }

    @Override
    public Object M(g6.J_2 property, Object data) {
        StringBuilder sb = (StringBuilder) data;
        P5.i_2.e(property, "descriptor");
        D6.j.n((D6.j) this.value, property, sb);
        return z5.F_2.a;
    }

    @Override
    public Object H(g6.V_2 parameter, Object data) {
        StringBuilder sb = (StringBuilder) data;
        D6.j renderer = (D6.j) this.value;
        renderer.e0(parameter, true, sb, true);
        return z5.F_2.a;
    }

    @Override
    public Object n(g6.u_2 descriptor, Object data) {
        StringBuilder sb = (StringBuilder) data;
        P5.i_2.e(descriptor, "descriptor");
        sb.append(descriptor.getName());
        return z5.F_2.a;
    }
}
