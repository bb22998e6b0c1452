package app.elvilio;

public final class Placeholder2 {
}
